package com.lanrivel.kuaitong;

import android.content.DialogInterface;

// OnClickListener implementation
final class ContentDetailCloseListener implements
		DialogInterface.OnClickListener {
	private ContentDetail detail;

	ContentDetailCloseListener(ContentDetail detail) {
		this.detail = detail;

	}

	public final void onClick(DialogInterface dialogInterface, int i) {

	}
}
