/*
 * On click, checks the registration form and asks the screen to send a verification code only when
 * every check passes.
 */
package com.lanrivel.kuaitong;

import android.view.View;
import android.widget.Toast;

/**
 * 注册确认
 *
 */
final class RegisterSubmitListener implements View.OnClickListener {

	private RegisterActivity activity;
	
	RegisterSubmitListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Checks run in a fixed order (photo, user name, mobile, email, password) and stop at the
		// first gap, so one long toast names only that field.
		if(activity.photoBitmap == null) {
			Toast.makeText(activity, activity.getString(R.string.register_no_photo),
					Toast.LENGTH_LONG).show();
			return;
		}
		// Only emptiness is tested, so input of only spaces has nonzero length and passes.
		if(activity.userNameInput.getText().length() == 0) {
			Toast.makeText(activity, activity.getString(R.string.register_no_username),
					Toast.LENGTH_LONG).show();
			return;
		}
		if(activity.mobileInput.getText().length() == 0) {
			Toast.makeText(activity, activity.getString(R.string.register_no_mobile),
					Toast.LENGTH_LONG).show();
			return;
		}
		if(activity.emailInput.getText().length() == 0) {
			Toast.makeText(activity, activity.getString(R.string.register_no_email),
					Toast.LENGTH_LONG).show();
			return;
		}
		if(activity.passwordInput.getText().length() == 0) {
			Toast.makeText(activity, activity.getString(R.string.register_no_password),
					Toast.LENGTH_LONG).show();
			return;
		}
		
		activity.sendVerificationCode();
	
	}

}
