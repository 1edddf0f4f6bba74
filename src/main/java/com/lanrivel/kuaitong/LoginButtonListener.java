/*
 * Click listener for the login button; it holds the Login activity but does nothing when clicked.
 */
package com.lanrivel.kuaitong;

import android.view.View;

/**
 * Login button listener.
 */
final class LoginButtonListener implements View.OnClickListener {

	private Login login;

	LoginButtonListener(Login login) {
		this.login = login;
	}

	/**
	 * {@inheritDoc}
	 */
	public final void onClick(final View view) {
	}
}
