/*
 * Waits 100 ms on its own thread, then runs a ContentDetailLoader directly on that same thread,
 * passing itself as the owner.
 */
package com.lanrivel.kuaitong;

// Separate thread to create delay

final class ContentDetailDelayThread extends Thread {
	final ContentDetail activity;

	public ContentDetailDelayThread(ContentDetail activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(100);
			// The loader fetches here, off the UI thread, and posts the views' update itself.
			new ContentDetailLoader(this).run();
		} catch (Exception ex) {
		}
	}
}
