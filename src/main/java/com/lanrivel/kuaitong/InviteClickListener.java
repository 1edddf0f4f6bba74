/*
 * When its view is clicked, sends an SMS with a fixed download message to the phone number given
 * for one contact.
 */
package com.lanrivel.kuaitong;

import android.util.Log;
import android.view.View;

final class InviteClickListener implements View.OnClickListener {
	private ContactListAdapter owner;
	private final String phone;

	InviteClickListener(ContactListAdapter owner, String phone) {
		this.owner = owner;
		this.phone = phone;

	}

	public final void onClick(View view) {
		Log.d("invite", "invite" + phone);
		// A null phone number sends nothing.
		if (phone != null) {
			SmsSender.sendSms(phone, "全球通下载:" + "http://m.download-site.example/mobi/myspace/Client.jsp");
		}
	}
}
