/*
 * Static lookups and writes on the contact table, mapping each row to a ContactDetail. Its status
 * field carries the account id and its signature field carries the push id. Reads go through find,
 * which returns an empty ContactDetail when nothing matches, and findContact turns that into null.
 * Every call needs DataHelper's shared helper to exist already.
 */
package com.lanrivel.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivel.contact.ContactDetail;

/**
 * Phone contacts known to have an account: the phone contact id (userId), name, mobile, email,
 * the account id (status) and the push id (signature). Uses the database the other stores opened.
 */
public class ContactStore {

	/**
	 * This order fixes the cursor indices in find.
	 */
	private static final String[] COLUMNS = { "contact_id", "name", "mobile", "email",
			"account_id", "push_id" };

	/**
	 * Opens nothing: the static methods reach the database through DataHelper.get(), which throws
	 * unless a store given a Context, such as AccountStore or MessageStore, was made first.
	 */
	public ContactStore() {
	}

	/**
	 * The stored contact with that phone contact id, or an empty contact.
	 */
	public static ContactDetail findByUserId(int userId) {
		// A miss is told apart from a hit only by the contact's userId, which findContact compares
		// with 0.
		return find("contact_id = ?", String.valueOf(userId));
	}

	/**
	 * The stored contact with that account id, or null when none has it.
	 */
	public static ContactDetail findContact(String accountId) {
		if (accountId == null) {
			return null;
		}
		// The id is trimmed before matching, and a null id returns null without touching the
		// database.
		ContactDetail contact = find("account_id = ?", accountId.trim());
		// A stored row whose contact_id is 0 is treated the same as no match.
		return contact.getUserId().intValue() == 0 ? null : contact;
	}

	public static void insert(ContactDetail contact) {
		SQLiteDatabase db = DataHelper.get().getWritableDatabase();
		// contact_id is the primary key, so inserting an id that already exists replaces that
		// whole row instead of failing.
		db.insertWithOnConflict("contact", null, toValues(contact), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void update(ContactDetail contact) {
		SQLiteDatabase db = DataHelper.get().getWritableDatabase();
		// Unlike insert, this adds nothing when no row has the contact's userId.
		db.update("contact", toValues(contact), "contact_id = ?",
				new String[] { String.valueOf(contact.getUserId()) });
	}

	private static ContactDetail find(String selection, String value) {
		ContactDetail contact = new ContactDetail();
		Cursor cursor = DataHelper.get().getReadableDatabase().query("contact", COLUMNS, selection,
				new String[] { value }, null, null, null, "1");
		try {
			if (cursor.moveToFirst()) {
				contact.setUserId(Integer.valueOf(cursor.getInt(0)));
				contact.setName(cursor.getString(1));
				contact.setMobile(cursor.getString(2));
				contact.setEmail(cursor.getString(3));
				// The account id is read into status and the push id into the public signature
				// field, matching toValues.
				contact.setStatus(Integer.valueOf(cursor.getInt(4)));
				contact.signature = cursor.getString(5);
			}
		} finally {
			cursor.close();
		}
		return contact;
	}

	private static ContentValues toValues(ContactDetail contact) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contact.getUserId());
		values.put("name", contact.getName());
		values.put("mobile", contact.getMobile());
		values.put("email", contact.getEmail());
		values.put("account_id", contact.getStatus());
		values.put("push_id", contact.signature);
		return values;
	}
}
