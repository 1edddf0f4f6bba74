/*
 * A Handler created on the constructing thread's looper, holding the given activity and its
 * resources.
 */
package com.lanrivel.kuaitong;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;

public final class ActivityHandler extends Handler {
	
	Activity activity;
	private Resources res;

	
	public ActivityHandler(Activity activity) {
		this.activity = activity;
		this.res = this.activity.getResources();
	}
}
