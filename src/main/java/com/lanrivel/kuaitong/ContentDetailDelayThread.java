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
			activity.handler.post(new ContentDetailLoader(this));
		} catch (Exception ex) {
		}
	}
}
