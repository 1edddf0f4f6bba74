/*
 * Opens the app's SQLite database through one static helper and defines its three tables.
 * get(Context) creates the helper or swaps it for a new one. get() only returns the existing
 * helper and throws when none was made.
 */
package com.lanrivel.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one database of the app: the stored user, the contacts known to have an account and the
 * chat messages. The stores share the helper made by the last constructor given a Context.
 */
final class DataHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "kuaitong.db";
	/**
	 * Raising this number makes onUpgrade drop every table, so the stored user, contacts and
	 * messages are lost.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * This field is shared by all stores and only read or replaced inside the two synchronized get
	 * methods.
	 */
	private static DataHelper helper;

	private final Context context;

	private DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	static synchronized DataHelper get(Context context) {
		// Using the application context lets every activity map to the same helper; the given
		// context is used when getApplicationContext returns null.
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		// The helper is replaced only when a different context arrives, and closing the old one
		// closes the database it had opened.
		if (helper == null || helper.context != app) {
			if (helper != null) {
				helper.close();
			}
			helper = new DataHelper(app);
		}
		return helper;
	}

	static synchronized DataHelper get() {
		if (helper == null) {
			throw new IllegalStateException("no store has been opened");
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The user table has no key; AccountStore keeps it at one row by deleting before each
		// insert.
		db.execSQL("CREATE TABLE user (user_id INTEGER, user_name TEXT, password TEXT, mobile TEXT,"
				+ " email TEXT, remark TEXT, status INTEGER, remember_password INTEGER, keep_sign_in INTEGER)");
		db.execSQL("CREATE TABLE contact (contact_id INTEGER PRIMARY KEY, name TEXT, mobile TEXT,"
				+ " email TEXT, account_id INTEGER, push_id TEXT)");
		// This index backs the account_id lookup in ContactStore.findContact.
		db.execSQL("CREATE INDEX contact_account ON contact (account_id)");
		// count and amount hold the from and to contact ids, and the AUTOINCREMENT _id grows with
		// insert order, which MessageStore sorts on.
		db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, count INTEGER,"
				+ " amount INTEGER, text TEXT, note TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade discards all data and recreates the tables empty.
		db.execSQL("DROP TABLE IF EXISTS user");
		db.execSQL("DROP TABLE IF EXISTS contact");
		db.execSQL("DROP TABLE IF EXISTS message");
		onCreate(db);
	}
}
