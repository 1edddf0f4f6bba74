/*
 * Sends a new log entry for the current user. Without a photo it is a plain form post; with one it
 * is a bitmap upload that carries the fields in the query string. Afterwards it reports the result
 * in a toast, moves the search area to the current location and starts a MyMapStartThread to
 * reload map content.
 */
package com.lanrivel.kuaitong;

import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.lanrivel.http.HttpUtil;
import com.lanrivel.session.AppState;

import java.net.URLEncoder;
import java.util.Enumeration;

final class SendLogRunnable implements Runnable {
	private MyMapDelayedStart owner;

	SendLogRunnable(MyMapDelayedStart owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.activity.getWindow().setFeatureInt(
				Window.FEATURE_INDETERMINATE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);
		// Both requests answer "" when they fail.
		String rspTxt = "";
		try {
			// The credentials go into the activity's shared parameter table next to whatever
			// fields it already holds; LocationContentRunnable clears this table later.
			owner.activity.requestParams.put("userName",
					AppState.currentUser.userName);
			owner.activity.requestParams.put("password",
					AppState.md5(AppState.currentUser.password));

			if (owner.activity.photo == null) {

				String requestURL = owner.activity
						.getString(R.string.host_url)
						+ owner.activity
								.getString(R.string.create_log_url);


				rspTxt = HttpUtil.postForm(requestURL,
						owner.activity.requestParams);
			} else {
				String requestURL = owner.activity
						.getString(R.string.host_url)
						+ owner.activity
								.getString(R.string.upload_content_url);

				if (owner.activity.requestParams != null) {
					Enumeration en = owner.activity.requestParams.keys();

					// The fields are added as a query string, each value URL-encoded. With userId
					// 7 and a field title=hi, the URL ends "?userId=7&title=hi"; field order
					// follows the table's enumeration.
					requestURL += "?userId=" + AppState.currentUser.userId;
					for (int i = 0; i < owner.activity.requestParams.size(); i++) {
						String key = (String) en.nextElement();
						String value = owner.activity.requestParams
								.get(key);

						requestURL += "&" + key + "="
								+ URLEncoder.encode(value);

					}
				}
				rspTxt = HttpUtil.uploadBitmap(owner.activity.photo, requestURL);
			}

		} catch (Exception ex) {
			Log.e("Marshaller.getUserCollections", ex.toString());

		}
		
		owner.activity.getWindow().setFeatureInt(
				Window.FEATURE_INDETERMINATE_PROGRESS,
				Window.PROGRESS_VISIBILITY_OFF);
		owner.activity.progressDialog.dismiss();
		owner.activity.busy = true;
		// Any non-empty response counts as success.
		Toast.makeText(owner.activity.getBaseContext(),
				owner.activity.getString(rspTxt.length() > 0 ? R.string.sendLog : R.string.sendLogFailed),
				Toast.LENGTH_SHORT).show();
		owner.activity.updateSearchArea(owner.activity.myLocationOverlay
				.getMyLocation());
		// The thread is started last, after the request has finished, so the map reload cannot
		// clear the parameters this request still needs.
		MyMapStartThread mapStart = new MyMapStartThread(owner.activity);
		mapStart.start();
	}
}
