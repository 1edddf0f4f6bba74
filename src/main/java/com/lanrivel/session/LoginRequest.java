/*
 * Posts login credentials as a form and parses the reply into a User.
 */
package com.lanrivel.session;

import android.util.Log;

import com.app.model.User;
import com.lanrivel.http.HttpUtil;
import com.lanrivel.parser.UserListParser;

import java.util.Hashtable;

public final class LoginRequest {

	private UserListParser userParser = new UserListParser();

	public LoginRequest() {

	}

	public static User login(String uri, String userName, String password,
			String remark) {
		Log.i("Login password md5", "***");
		Hashtable properties = new Hashtable();
		properties.put("userName", userName);
		properties.put("password", password);
		// Hashtable rejects null values, so remark is added only when given, and userName and
		// password must not be null.
		if (remark != null) {
			properties.put("remark", remark);
		}
		String xml = HttpUtil.postForm(uri, properties);
		return UserListParser.parseUserList(xml);
	}
}
