/*
 * Background thread that grows the shared contact list page by page, ten records at a time, and
 * sends one message per page to the activity handler so the list redraws on the UI thread.
 */
package com.lanrivel.kuaitong;

import android.os.Message;
import com.lanrivel.data.ContactDataSource;

/**
 * Loads further contact pages and notifies the list handler after each page.
 */
final class ContactPageLoader extends Thread {
	
	private ContactList contactList;
	
	public ContactPageLoader(ContactList contactList) {
		super();
		this.contactList = contactList;
	}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		
		// Runs at most 999 passes. Example: with totalCount 25 and 5 loaded, it loads from offsets
		// 5 and 15, then breaks on the third pass.
		for (int i = 1; i < 1000; i++) {
			
			if (ContactList.contacts.size() >= ContactDataSource.totalCount) {
				break;
			}
			
			// The offset is the current size, so each page continues where the last one ended.
			ContactList.contacts.addAll(contactList.contactDataSource.loadPage(ContactList.contacts.size(), 10));
			Message message = contactList.handler.obtainMessage(i, "New");
			contactList.handler.sendMessage(message);
		}
		
	}
}
