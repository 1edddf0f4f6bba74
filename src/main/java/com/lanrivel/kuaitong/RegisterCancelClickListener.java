/*
 * Click handler that cancels RegisterActivity's mmsDialog. Cancelling rather than dismissing lets
 * any cancel listener on that dialog run.
 */
package com.lanrivel.kuaitong;

import android.view.View;

final class RegisterCancelClickListener implements View.OnClickListener {

	private RegisterActivity activity;

	RegisterCancelClickListener(RegisterActivity activity) {
		this.activity = activity;

	}

	public final void onClick(View view) {
		activity.mmsDialog.cancel();

	}
}
