/*
 * Runnable that logs in from the account screen. It reads the saved device registration id, sends
 * the typed name with the md5 of the typed password, and closes the progress dialog. On a valid
 * user it keeps the typed name and password on the user, makes it the current user, saves the
 * login options, returns RESULT_OK, finishes the activity and then loads the user's photo. On
 * failure it shows an error alert.
 */
package com.lanrivel.kuaitong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;
import com.app.model.User;
import com.lanrivel.http.BitmapLoader;
import com.lanrivel.session.AppState;
import com.lanrivel.session.LoginRequest;

/**
 * Login task.
 */
final class LoginTask implements Runnable {
	
	private AccountDelayedStart loginContext;
	
	LoginTask(AccountDelayedStart loginContext) {
		this.loginContext = loginContext;
	}

	/**
	 * {@inheritDoc}
	 */
	public final void run() {
		// Starts as an empty user so that an exception during login still leaves a User for the
		// validity check below.
		User u = new User();
		
		try {
			Log.i("Login", AccountActivity.loginUrl +" ");
			Log.i("Login", AppState.currentUser.userName +" ");
			// 登陆
			SharedPreferences prefs = loginContext.activity.getSharedPreferences("com.lanrivel.kuaitong", Context.MODE_PRIVATE);
	        // Null when no registration id has been stored, and it is passed on unchanged.
	        String deviceRegistrationID = prefs.getString("deviceRegistrationID", null);
	        
	        Log.i("Login", "deviceRegistrationID=" + deviceRegistrationID);
			
			u = LoginRequest.login(AccountActivity.loginUrl, loginContext.activity.nameInput.getText().toString(), 
					AppState.md5(loginContext.activity.passwordInput.getText().toString()), deviceRegistrationID);
		} catch (Exception ex) {
		    Log.e("Login", ex.toString());
		}
		
		// Dismissed before either outcome is handled, so the dialog closes even when the login
		// threw.
		loginContext.activity.pd.dismiss();
		
		// 结果
		if(u.isValid()) {
			// The plain password is kept, not the hash; later requests hash it again with
			// AppState.md5.
			u.password = loginContext.activity.passwordInput.getText().toString();
			u.email = loginContext.activity.nameInput.getText().toString();
			AppState.currentUser = u;
			AccountActivity.saveLoginOptions(loginContext.activity);
			loginContext.activity.setResult(Activity.RESULT_OK, new Intent().setAction("OK"));
			loginContext.activity.finish();
			// 头像图片
			String newUrl = loginContext.activity.getString(R.string.host) + loginContext.activity.getString(R.string.PHOTO_FILE_URL) + "ss_" + u.getPhotoImage();
			// The photo is fetched after finish(), as a blocking request on the thread running
			// this task.
			AppState.currentUser.setPhoto(BitmapLoader.loadBitmap(newUrl));
		} else {
			ActivityHandler handler = loginContext.activity.handler;
			String title = loginContext.activity.getString(R.string.errorLoginTitle);
			String message = loginContext.activity.getString(R.string.errrorLogin);
			// 在处理器线程中直接弹出，否则投递到处理器
			if (Looper.myLooper() == handler.getLooper()) {
				new AlertDialog.Builder(handler.activity).setTitle(title).setMessage(message)
						.setPositiveButton(R.string.ok, null).show();
			} else {
				// DialogRunnable builds the same alert once the handler runs it on its own thread.
				handler.post(new DialogRunnable(handler, title, message));
			}
		}
	}
}
