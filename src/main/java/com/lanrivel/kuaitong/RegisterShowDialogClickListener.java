/*
 * Click handler that asks RegisterActivity to show its managed dialog MMS_REGISTER_DIALOG, which
 * Activity.showDialog creates through onCreateDialog on first use.
 */
package com.lanrivel.kuaitong;

import android.view.View;

final class RegisterShowDialogClickListener implements View.OnClickListener {

	private RegisterActivity activity;

	RegisterShowDialogClickListener(RegisterActivity activity) {
		this.activity = activity;

	}

	public final void onClick(View view) {
		activity.showDialog(RegisterActivity.MMS_REGISTER_DIALOG);

	}
}
