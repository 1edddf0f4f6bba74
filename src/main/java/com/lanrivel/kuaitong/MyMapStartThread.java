/*
 * Waits 100 ms on a background thread, then hands a LocationContentRunnable to the activity's
 * handler. If the sleep is interrupted, the exception is swallowed and nothing is posted.
 */
package com.lanrivel.kuaitong;

// Separate thread to create delay

final class MyMapStartThread extends Thread {
	final MyMapActivity activity;

	public MyMapStartThread(MyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(100);
			activity.handler.post(new LocationContentRunnable(this));
		} catch (Exception ex) {
		}
	}
}
