/*
 * A PhoneStateListener that overrides none of its callbacks; it only adds a static Activity field
 * shared by every instance.
 */
package com.lanrivel.phone;

import android.app.Activity;
import android.telephony.PhoneStateListener;

/**
 * Call-state listener that SmsSender registers; it keeps the activity that registered it.
 */
public class PhoneStateMonitor extends PhoneStateListener {
	public static Activity activity;
}
