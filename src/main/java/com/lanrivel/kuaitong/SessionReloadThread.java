/*
 * Runs once with no loop. It logs in only when the current user has an id and a stored password,
 * sleeps 600000 ms, and then starts MyMapStartThread only if the user still has an id. Setting
 * running to false from outside skips any step that has not yet checked the flag, but it does not
 * cut the sleep short.
 */
package com.lanrivel.kuaitong;

import android.util.Log;
import com.lanrivel.session.AppState;
import com.lanrivel.session.LoginRequest;

/**
 * Logs in again to refresh the session, then after ten minutes starts a new start thread.
 */
final class SessionReloadThread extends Thread {

	private MyMapActivity activity;
	public boolean running = true;
	
	private String loginUrl = "";
	
	/**
	 * Class constructor.
	 * @param activity
	 */
	public SessionReloadThread(final MyMapActivity activity) {
		super();
		this.activity = activity;
		// Built once here; later changes to the string resources do not affect this thread.
		this.loginUrl = activity.getString(R.string.host_url) + activity.getString(R.string.login_action_url);
	}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		try {
            // regist to server
			Log.i("reload runing", running + "");
			
			if (running && AppState.currentUser.userId > 0 && AppState.currentUser.password != null) {
				
				// The returned user is ignored, and no registration id is sent.
				LoginRequest.login(loginUrl, AppState.currentUser.email, 
						AppState.md5(AppState.currentUser.password), null);
				
			}
			
			// reload session
			sleep(600000);	
			
			if (running && AppState.currentUser.userId > 0) {
			    new MyMapStartThread(activity).start();
			}
			
		} catch (Exception ex) {
			// An interrupt during the sleep lands here and skips the restart.
			Log.i("reload", ex.toString());
		}
	}
}
