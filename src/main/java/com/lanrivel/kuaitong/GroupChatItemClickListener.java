/*
 * Handles a tap on a group chat contact row. It toggles the row's check box and keeps
 * GroupChatList.selectedContacts in step with the box's new state.
 */
package com.lanrivel.kuaitong;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.lanrivel.contact.ContactDetail;

final class GroupChatItemClickListener implements AdapterView.OnItemClickListener {
	private GroupChatList list;

	GroupChatItemClickListener(GroupChatList list) {
		this.list = list;

	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		CheckBox checkBox = (CheckBox) v.findViewById(R.id.check);
		checkBox.toggle();
		if (checkBox.isChecked()) {
			// The contains checks keep duplicates out of the selection and skip the removal when
			// the contact was never selected.
			if (!GroupChatList.selectedContacts
					.contains(GroupChatList.contacts.get(position)))
				GroupChatList.selectedContacts
						.add(GroupChatList.contacts
								.get(position));
		} else {
			if (GroupChatList.selectedContacts
					.contains(GroupChatList.contacts.get(position)))
				GroupChatList.selectedContacts
						.remove(GroupChatList.contacts.get(position));
		}
		Log.i("click check box", new StringBuilder().append(GroupChatList.selectedContacts.size()).toString());
	}
}
