package com.lanrivel.kuaitong;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import com.lanrivel.contact.ContactDetail;
import com.lanrivel.session.AppState;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	
	private ContactList contactList;
	
	ContactItemClickListener(ContactList contactList) {
		this.contactList = contactList;
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
	    // 传递选择的联系人
		AppState.session = ContactList.contacts.get(position);
		
		// The position indexes ContactList.contacts directly, so that list must still match the
		// rows the adapter shows.
		Log.i("select item", AppState.session.getUserId() + ":" + AppState.session.getStatus());
		
   	    // 跳转到对话窗口
		Intent intent = new Intent(contactList, ChatList.class);
		// The intent carries no extras; the chosen contact reaches the next screen only through
		// AppState.session, set above.
		contactList.startActivity(intent);
	}
}
