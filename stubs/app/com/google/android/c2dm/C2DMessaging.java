// Plain stand-in for the push (C2DM) library.
package com.google.android.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class C2DMessaging {

	private static final String REQUEST_REGISTRATION_INTENT = "com.google.android.c2dm.intent.REGISTER";
	private static final String GSF_PACKAGE = "com.google.android.gsf";

	/**
	 * Asks the push service for a registration id, as a device does; the answer, if any, comes
	 * back as a REGISTRATION intent. Nothing failing here is thrown.
	 */
	public static void register(Context context, String senderId) {
		try {
			Intent intent = new Intent(REQUEST_REGISTRATION_INTENT);
			intent.setPackage(GSF_PACKAGE);
			intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(),
					PendingIntent.FLAG_IMMUTABLE));
			intent.putExtra("sender", senderId);
			context.startService(intent);
		} catch (Exception e) {
			Log.w("C2DMessaging", "register: " + e);
		}
	}
}
