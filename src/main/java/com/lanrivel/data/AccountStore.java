/*
 * Moves the single stored sign-in record between the user table and the static
 * AppState.currentUser, not through return values. loadUser must run before code reads
 * AppState.currentUser expecting the stored account. saveUser writes whatever AppState.currentUser
 * holds at the moment it is called.
 */
package com.lanrivel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.model.User;
import com.lanrivel.session.AppState;

/**
 * Keeps the signed-in user and the remember-password / keep-signed-in choices. One row at most.
 * The password is kept only while remember-password is set.
 */
public class AccountStore {

	private final DataHelper helper;

	public AccountStore(Context context) {
		// Creates or reuses the shared DataHelper; until some store does this, the static stores
		// that call DataHelper.get() throw IllegalStateException.
		helper = DataHelper.get(context);
	}

	/**
	 * Sets AppState.currentUser from the stored user; with none stored, a new user with userId 0.
	 */
	public void loadUser() {
		User user = new User();
		// A userId of 0 is what callers see when the table is empty, since the cursor branch below
		// then never runs.
		user.userId = 0;
		// The limit "1" reads at most one row, and the column order fixes the indices 0 to 8 used
		// below.
		Cursor cursor = helper.getReadableDatabase().query("user", new String[] { "user_id",
				"user_name", "password", "mobile", "email", "remark", "status",
				"remember_password", "keep_sign_in" }, null, null, null, null, null, "1");
		try {
			if (cursor.moveToFirst()) {
				user.userId = cursor.getInt(0);
				user.userName = cursor.getString(1);
				// With remember-password off, saveUser wrote null here, so the loaded password is
				// null.
				user.password = cursor.getString(2);
				user.mobile = cursor.getString(3);
				user.email = cursor.getString(4);
				user.remark = cursor.getString(5);
				user.status = cursor.getInt(6);
				user.setRememberPassword(cursor.getInt(7));
				user.setKeepSignIn(cursor.getInt(8));
			}
		} finally {
			cursor.close();
		}
		AppState.currentUser = user;
	}

	/**
	 * Stores AppState.currentUser in place of any stored user.
	 */
	public void saveUser() {
		User user = AppState.currentUser;
		ContentValues values = new ContentValues();
		values.put("user_id", Integer.valueOf(user.userId));
		values.put("user_name", user.userName);
		// Example: remember 0 stores NULL even when a password was typed, so the next loadUser
		// cannot supply one.
		values.put("password", user.getRememberPassword() == 1 ? user.password : null);
		values.put("mobile", user.mobile);
		values.put("email", user.email);
		values.put("remark", user.remark);
		values.put("status", Integer.valueOf(user.status));
		values.put("remember_password", Integer.valueOf(user.getRememberPassword()));
		values.put("keep_sign_in", Integer.valueOf(user.getKeepSignIn()));
		SQLiteDatabase db = helper.getWritableDatabase();
		// Delete and insert share one transaction, so if either throws, endTransaction runs
		// without setTransactionSuccessful and the old row stays.
		db.beginTransaction();
		try {
			db.delete("user", null, null);
			db.insert("user", null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
