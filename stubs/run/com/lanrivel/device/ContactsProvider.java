package com.lanrivel.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the phone's contacts provider (ContactsContract) under Robolectric. It answers the
 * queries ContactDataSource makes on Contacts, Phone and Email: a projection, a selection
 * "column = ?" and a sort order "column ASC|DESC". Rows are added with addContact and live in
 * memory until clear.
 * A run registers it with Robolectric.setupContentProvider(ContactsProvider.class,
 * ContactsContract.AUTHORITY).
 */
public class ContactsProvider extends ContentProvider {

	private static final List<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
	private static final List<Map<String, Object>> phones = new ArrayList<Map<String, Object>>();
	private static final List<Map<String, Object>> emails = new ArrayList<Map<String, Object>>();
	private static long nextId = 1;

	/**
	 * Adds a contact; phone or email may be null. Returns its contact id.
	 */
	public static synchronized long addContact(String name, String phone, String email) {
		long id = nextId++;
		Map<String, Object> contact = new HashMap<String, Object>();
		contact.put(Contacts._ID, Long.valueOf(id));
		contact.put(Contacts.DISPLAY_NAME, name);
		contact.put(Contacts.HAS_PHONE_NUMBER, Integer.valueOf(phone == null ? 0 : 1));
		contacts.add(contact);
		if (phone != null) {
			phones.add(data(id, Phone.NUMBER, phone));
		}
		if (email != null) {
			emails.add(data(id, Email.DATA, email));
		}
		return id;
	}

	/**
	 * Removes every contact.
	 */
	public static synchronized void clear() {
		contacts.clear();
		phones.clear();
		emails.clear();
		nextId = 1;
	}

	private static Map<String, Object> data(long contactId, String column, String value) {
		Map<String, Object> row = new HashMap<String, Object>();
		// A phone or email row's _id is the contact's id, whereas the real provider gives each
		// data row an id of its own.
		row.put("_id", Long.valueOf(contactId));
		row.put(Phone.CONTACT_ID, Long.valueOf(contactId));
		row.put(column, value);
		return row;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		List<Map<String, Object>> rows;
		synchronized (ContactsProvider.class) {
			if (uri.equals(Contacts.CONTENT_URI)) {
				rows = new ArrayList<Map<String, Object>>(contacts);
			} else if (uri.equals(Phone.CONTENT_URI)) {
				rows = new ArrayList<Map<String, Object>>(phones);
			} else if (uri.equals(Email.CONTENT_URI)) {
				rows = new ArrayList<Map<String, Object>>(emails);
			} else {
				return null;
			}
		}
		if (selection != null) {
			// Only a single "column = ?" with its first argument is understood; the real provider
			// accepts any SQL selection.
			String column = selection.substring(0, selection.indexOf('=')).trim();
			String value = selectionArgs[0];
			List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : rows) {
				if (value.equals(String.valueOf(row.get(column)))) {
					kept.add(row);
				}
			}
			rows = kept;
		}
		if (sortOrder != null) {
			final String column = sortOrder.trim().split("\\s+")[0];
			final boolean descending = sortOrder.toUpperCase().endsWith("DESC");
			Collections.sort(rows, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					// Values compare as strings, so an id of 10 sorts before 9, whereas the real
					// provider sorts numbers by value.
					int result = String.valueOf(a.get(column)).compareTo(String.valueOf(b.get(column)));
					return descending ? -result : result;
				}
			});
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Map<String, Object> row : rows) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = row.get(projection[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Nothing is stored here; rows come only from addContact.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
