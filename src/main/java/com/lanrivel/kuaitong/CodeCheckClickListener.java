/*
 * Compares the code typed into the register activity's code dialog with the activity's
 * verificationCode. On an exact match it closes the dialog, then submits the registration.
 * Otherwise it shows a long toast and leaves the dialog open.
 */
package com.lanrivel.kuaitong;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class CodeCheckClickListener implements View.OnClickListener {

	private RegisterActivity activity;

	CodeCheckClickListener(RegisterActivity activity) {
		this.activity = activity;

	}

	public final void onClick(View view) {
		Log.i("search", "start");
		String inputCode = ((EditText) activity.codeDialog
				.findViewById(R.id.etInviteMobile)).getText().toString();
		// The comparison is exact, with no trimming, so a trailing space fails.
		if (activity.verificationCode.equals(inputCode)) {
			activity.codeDialog.cancel();
			activity.submitRegistration();
		} else {
			Toast.makeText(activity, "确认码不正确！", Toast.LENGTH_LONG).show();
		}
	}
}
