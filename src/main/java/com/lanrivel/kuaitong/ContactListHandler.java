/*
 * Any message posted to this handler, whatever its code or contents, makes the static ContactList
 * adapter refresh its displayed rows.
 */
package com.lanrivel.kuaitong;

import android.os.Handler;
import android.os.Message;

final class ContactListHandler extends Handler {
	
	private ContactList contactList;
	
	ContactListHandler(ContactList contactList) {
		super();
		this.contactList = contactList;
	}

	/**
	 * (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	public final void handleMessage(Message msg) {
		ContactList.contactAdapter.notifyDataSetChanged();				
	}
}
