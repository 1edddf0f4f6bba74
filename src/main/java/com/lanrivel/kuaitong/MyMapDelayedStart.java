/*
 * Waits 100 ms off the UI thread, then posts a SendLogRunnable to the map activity's handler;
 * interruptions are swallowed.
 */
package com.lanrivel.kuaitong;

final class MyMapDelayedStart extends Thread {
	final MyMapActivity activity;

	public MyMapDelayedStart(MyMapActivity myMapActivity) {
		activity = myMapActivity;
	}

	public final void run() {
		try {
			sleep(100L);
			activity.handler.post(new SendLogRunnable(this));
		} catch (Exception ignored) {
		}
	}
}
