/*
 * Runs the registration request for the owning thread's RegisterActivity. It posts the activity's
 * params to RegisterActivity.requestUrl and parses the reply into a User. When the reply's userId
 * is positive, that User becomes AppState.currentUser, the activity's photo is uploaded, and the
 * activity finishes with RESULT_OK. Otherwise it shows the failure toast.
 */
package com.lanrivel.kuaitong;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.app.model.User;
import com.lanrivel.http.HttpUtil;
import com.lanrivel.parser.UserListParser;
import com.lanrivel.session.AppState;

// Runnable that submits the registration and uploads the user icon
final class RegisterSubmitRunnable implements Runnable {
	// Reference to the thread
	private RegisterDelayThread owner;

	RegisterSubmitRunnable(RegisterDelayThread owner) {
		this.owner = owner;
	}

	public final void run() {
		// The result starts as a new User, which is what the userId check below sees if the post
		// or the parse throws.
		User result = new User();
		try {

			Log.i("Login", new StringBuilder(String.valueOf(RegisterActivity.requestUrl))
					.append(" ").toString());
			String rspTxt = HttpUtil.postForm(RegisterActivity.requestUrl,
					owner.activity.params);
			result = UserListParser.parseUserList(rspTxt);

		} catch (Exception ex) {
			Log.e("Login", ex.toString());
		}

		// The progress dialog is dismissed on both paths, once the request has returned or failed.
		owner.activity.progressDialog.dismiss();

		if (result.userId > 0) {
			AppState.currentUser = result;
			// The static requestUrl is overwritten with the icon-upload address; with a userId of
			// 42, for example, it ends in "?userId=42".
			RegisterActivity.requestUrl = owner.activity
					.getString(R.string.host_url)
					+ owner.activity.getString(R.string.upload_icon_url);
			RegisterActivity.requestUrl = RegisterActivity.requestUrl
					+ "?userId=" + result.userId;
			HttpUtil.uploadBitmap(
					owner.activity.photoBitmap, RegisterActivity.requestUrl);
			Toast.makeText(owner.activity,
					owner.activity.getString(R.string.register_ok),
					Toast.LENGTH_LONG).show();
			// The result intent carries the action "OK", and finish follows the result so the
			// caller receives it.
			owner.activity.setResult(Activity.RESULT_OK, (new Intent()).setAction("OK"));
			owner.activity.finish();

		} else {
			Toast.makeText(owner.activity,
					owner.activity.getString(R.string.register_fail),
					Toast.LENGTH_LONG).show();
		}
	}
}
