/*
 * Waits 100 ms off the calling thread, then posts a RegisterSubmitRunnable to the activity's
 * handler. Any exception, including an interrupted sleep, means nothing is posted.
 */
package com.lanrivel.kuaitong;

// Separate thread to create delay

final class RegisterDelayThread extends Thread {
	final RegisterActivity activity;

	public RegisterDelayThread(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(100);
			activity.handler.post(new RegisterSubmitRunnable(this));
		} catch (Exception ex) {
		}
	}
}
