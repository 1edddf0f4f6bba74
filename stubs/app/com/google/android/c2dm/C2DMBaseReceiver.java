// Plain stand-in for the push (C2DM) library.
package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the registration and receive intents to the receiver's methods: an error goes to
 * onError, an unregistration to onUnregistered, a registration id to onRegistered, a message to onMessage.
 */
public abstract class C2DMBaseReceiver extends IntentService {

	private static final String REGISTRATION_CALLBACK_INTENT = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String C2DM_INTENT = "com.google.android.c2dm.intent.RECEIVE";
	private static final String EXTRA_REGISTRATION_ID = "registration_id";
	private static final String EXTRA_ERROR = "error";
	private static final String EXTRA_UNREGISTERED = "unregistered";

	public C2DMBaseReceiver(String senderId) {
		super(senderId);
	}

	protected abstract void onMessage(Context context, Intent intent);

	/** Called with the error id of a failed registration. */
	public abstract void onError(String errorId);

	/** Called when the device is unregistered. */
	public void onUnregistered() {
	}

	public void onRegistered(Context context, String registrationId) {
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		if (REGISTRATION_CALLBACK_INTENT.equals(intent.getAction())) {
			String error = intent.getStringExtra(EXTRA_ERROR);
			String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
			if (error != null) {
				onError(error);
			} else if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
				onUnregistered();
			} else if (registrationId != null) {
				onRegistered(this, registrationId);
			}
		} else if (C2DM_INTENT.equals(intent.getAction())) {
			onMessage(this, intent);
		}
	}
}
