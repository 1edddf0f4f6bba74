/*
 * Click listener that closes the contact list's about dialog by cancelling it, so any cancel
 * listener on that dialog also runs.
 */
package com.lanrivel.kuaitong;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	
	private ContactList contactList;
	
	CancelClickListener(ContactList contactList) {
		this.contactList = contactList;
	}

	/**
	 * {@inheritDoc}
	 */
	public final void onClick(final View v) {
		contactList.aboutDialog.cancel();
		
	}
}
