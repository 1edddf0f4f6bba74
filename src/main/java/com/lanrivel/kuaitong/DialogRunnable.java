/*
 * Runnable that builds and shows an alert with the given title and message on the handler's
 * activity; it is posted to that handler so the dialog is created on the handler's thread.
 */
package com.lanrivel.kuaitong;

import android.app.AlertDialog;

/**
 * 在线程中弹出对话框
 *
 */
final class DialogRunnable implements Runnable {
	private ActivityHandler handler;
	private final CharSequence title;
	private final CharSequence message;
	
	DialogRunnable(final ActivityHandler handler, final CharSequence title, final CharSequence message) {
		this.handler = handler;
		this.title = title;
		this.message = message;
	}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(handler.activity);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(message);
		// A null listener means OK only dismisses the dialog.
		dialogBuilder.setPositiveButton(R.string.ok, null);
		dialogBuilder.show();
	}
}
