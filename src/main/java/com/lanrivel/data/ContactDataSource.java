/*
 * Builds pages of ContactDetail from the device contacts provider. One sorted query picks each
 * page's contact ids and names, then two more lookups per contact fetch its first phone number and
 * first e-mail. totalCount is a static side result that every call overwrites, so callers read it
 * right after loadPage.
 */
package com.lanrivel.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.lanrivel.contact.ContactDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts that have a phone number, by name, a page at a time: contact id
 * (userId), display name, first phone number and first e-mail address.
 */
public class ContactDataSource {

	/** How many contacts the last load found in all. */
	public static int totalCount = 0;

	/**
	 * Only id and name come from the Contacts table; number and e-mail come from per-contact
	 * lookups in firstValue.
	 */
	private static final String[] CONTACT_COLUMNS = { Contacts._ID, Contacts.DISPLAY_NAME };

	private final ContentResolver resolver;

	public ContactDataSource(Context context) {
		resolver = context.getContentResolver();
	}

	public List<ContactDetail> loadContacts(int offset, int count) {
		return loadPage(offset, count);
	}

	public List<ContactDetail> loadPage(int offset, int count) {
		List<ContactDetail> contacts = new ArrayList<ContactDetail>();
		// The full list is queried again for every page, and sorting by display name keeps offsets
		// consistent between pages while the contacts do not change.
		Cursor cursor = resolver.query(Contacts.CONTENT_URI, CONTACT_COLUMNS,
				Contacts.HAS_PHONE_NUMBER + " = ?", new String[] { "1" },
				Contacts.DISPLAY_NAME + " ASC");
		if (cursor == null) {
			totalCount = 0;
			return contacts;
		}
		try {
			// This is the total of all contacts with a phone number, set before the offset check,
			// so an out-of-range page still reports it.
			totalCount = cursor.getCount();
			// Example with 25 contacts: offset 20 and count 10 returns 5, offset 25 returns none,
			// and a count of 0 returns none.
			if (count <= 0 || !cursor.moveToPosition(offset)) {
				return contacts;
			}
			do {
				ContactDetail contact = new ContactDetail();
				int id = cursor.getInt(0);
				contact.setUserId(Integer.valueOf(id));
				contact.setName(cursor.getString(1));
				String number = firstValue(Phone.CONTENT_URI, Phone.NUMBER, Phone.CONTACT_ID, id);
				if (number != null) {
					// Example: "+86 138-0000-0001" becomes "+8613800000001", then loses the "+86"
					// prefix to give "13800000001".
					number = number.replaceAll("[^0-9+]", "");
					if (number.startsWith("+86")) {
						number = number.substring(3);
					}
				}
				contact.setMobile(number);
				contact.setEmail(firstValue(Email.CONTENT_URI, Email.DATA, Email.CONTACT_ID, id));
				contacts.add(contact);
			} while (contacts.size() < count && cursor.moveToNext());
		} finally {
			cursor.close();
		}
		return contacts;
	}

	/**
	 * No sort order is given, so when a contact has several values, the provider's row order
	 * decides which one is returned.
	 */
	private String firstValue(Uri uri, String column, String idColumn, int id) {
		Cursor cursor = resolver.query(uri, new String[] { column }, idColumn + " = ?",
				new String[] { String.valueOf(id) }, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
