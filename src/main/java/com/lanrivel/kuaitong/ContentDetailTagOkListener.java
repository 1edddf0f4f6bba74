/*
 * Dialog click listener holding a ContentDetail; its onClick has no body, so a click does nothing
 * here.
 */
package com.lanrivel.kuaitong;

import android.content.DialogInterface;

// OnClickListener implementation
final class ContentDetailTagOkListener implements
		DialogInterface.OnClickListener {
	private ContentDetail detail;

	ContentDetailTagOkListener(ContentDetail detail) {
		this.detail = detail;

	}

	public final void onClick(DialogInterface dialogInterface, int i) {

	}
}
