/*
 * Reads the mobile number typed into ContactList's invite dialog. When the number is not empty, it
 * sends two SMS messages through SmsSender. The dialog is closed either way.
 */
package com.lanrivel.kuaitong;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

/**
 * Sends the invitation entered in the invite dialog.
 */
final class ContactInviteListener implements View.OnClickListener {
	
	private ContactList contactList;

	/**
	 * Class constructor.
	 * @param contactList
	 */
	ContactInviteListener(ContactList contactList) {
		this.contactList = contactList;
	}

	/**
	 * {@inheritDoc}
	 */
	public final void onClick(final View view) {
		Log.i("search", "start");

		
        final String mobile = ((EditText) contactList.inviteDialog.findViewById(R.id.etInviteMobile)).getText().toString();

        Log.i("mobile", mobile);
                
        // An empty number sends nothing, but the dialog is still cancelled below.
        if (mobile.length() > 0) {
        	// The invite goes out first, then a second message carrying the download text.
        	SmsSender.sendInviteSms(mobile);
        	SmsSender.sendSms(mobile, "全球通下载:http://m.downloads.example/mobi/myspace/Client.jsp");
        }
        
		contactList.inviteDialog.cancel();
	}
}
