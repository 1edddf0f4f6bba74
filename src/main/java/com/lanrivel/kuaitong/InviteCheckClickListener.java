package com.lanrivel.kuaitong;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class InviteCheckClickListener implements View.OnClickListener {

	private RegisterActivity activity;

	InviteCheckClickListener(RegisterActivity activity) {
		this.activity = activity;

	}

	public final void onClick(View view) {
		Log.i("search", "start");
		String inputMobile = ((EditText) activity.inviteDialog
				.findViewById(R.id.etInviteMobile)).getText().toString();
		if (activity.verificationCode.equals(inputMobile)) {
			activity.inviteDialog.cancel();
			activity.submitRegistration();
		} else {
			Toast.makeText(activity, "确认码不正确！", Toast.LENGTH_LONG).show();
		}
	}
}
