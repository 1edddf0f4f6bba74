/*
 * Click listener that makes the registration screen reload; RegisterRefreshListener calls the same
 * method.
 */
package com.lanrivel.kuaitong;

import android.view.View;

final class RegisterReloadListener implements View.OnClickListener {

	private RegisterActivity activity;
	
	RegisterReloadListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.reload();
	}

}
