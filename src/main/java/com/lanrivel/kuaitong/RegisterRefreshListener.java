/*
 * Click listener that asks the registration screen to reload, the same call RegisterReloadListener
 * makes.
 */
package com.lanrivel.kuaitong;

import android.view.View;

final class RegisterRefreshListener implements View.OnClickListener {

	private RegisterActivity activity;
	
	RegisterRefreshListener(RegisterActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.reload();
	}

}
