package com.lanrivel.kuaitong;

import android.content.DialogInterface;

final class ContentDetailConfirmListener2 implements
		DialogInterface.OnClickListener {
	private ContentDetail detail;

	ContentDetailConfirmListener2(ContentDetail detail) {
		this.detail = detail;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {

	}
}
