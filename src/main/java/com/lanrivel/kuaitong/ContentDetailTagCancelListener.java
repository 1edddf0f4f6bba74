/*
 * Dialog click listener holding a ContentDetail; its onClick has no body, so clicks do nothing
 * here.
 */
package com.lanrivel.kuaitong;

import android.content.DialogInterface;

final class ContentDetailTagCancelListener implements
		DialogInterface.OnClickListener {
	private ContentDetail detail;

	ContentDetailTagCancelListener(ContentDetail detail) {
		this.detail = detail;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {

	}
}
