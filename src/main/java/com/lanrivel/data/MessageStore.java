/*
 * Stores chat messages in the message table and reads them back per contact as Order objects. The
 * constructor only makes sure the shared helper exists. The static methods then use that helper,
 * so a MessageStore must be created before any of them runs.
 */
package com.lanrivel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.app.model.Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Chat messages, as Orders: an incoming one has the contact id in fromContactId (column count), an
 * outgoing one in toContactId (column amount); text is the text (column text) and time the time it
 * was saved (column note).
 */
public class MessageStore {

	private static final String[] COLUMNS = { "_id", "count", "amount", "text", "note" };

	/**
	 * Example for contact 7: the rows (7, 0) and (0, 7) match, and (7, 3) does not; contact 0
	 * matches only rows where both are 0.
	 */
	private static final String WITH_CONTACT = "(count = ? AND amount = 0) OR (count = 0 AND amount = ?)";

	public MessageStore(Context context) {
		DataHelper.get(context);
	}

	/**
	 * The messages from and to that contact, oldest first.
	 */
	public static List<Order> getMessages(int contactId) {
		List<Order> messages = new ArrayList<Order>();
		String id = String.valueOf(contactId);
		Cursor cursor = DataHelper.get().getReadableDatabase().query("message", COLUMNS,
				WITH_CONTACT, new String[] { id, id }, null, null, "_id ASC");
		try {
			while (cursor.moveToNext()) {
				messages.add(toOrder(cursor));
			}
		} finally {
			cursor.close();
		}
		return messages;
	}

	/**
	 * Stamps the message's time, saves it and sets its id.
	 */
	public static void saveMessage(Order order) {
		// The time is set on the caller's order, in the device's time zone and to the second,
		// before the insert is tried.
		order.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		ContentValues values = new ContentValues();
		values.put("count", Integer.valueOf(order.getFromContactId()));
		values.put("amount", Integer.valueOf(order.getToContactId()));
		values.put("text", order.getText());
		values.put("note", order.getTime());
		// insert returns -1 on failure, so the order's id then becomes -1.
		long id = DataHelper.get().getWritableDatabase().insert("message", null, values);
		order.setId((int) id);
	}

	/**
	 * The latest message from or to that contact, or null.
	 */
	public static Order findLastByUserId(int contactId) {
		String id = String.valueOf(contactId);
		Cursor cursor = DataHelper.get().getReadableDatabase().query("message", COLUMNS,
				WITH_CONTACT, new String[] { id, id }, null, null, "_id DESC", "1");
		try {
			if (cursor.moveToFirst()) {
				return toOrder(cursor);
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	private static Order toOrder(Cursor cursor) {
		Order order = new Order();
		// The indices follow COLUMNS.
		order.setId(cursor.getInt(0));
		order.setFromContactId(cursor.getInt(1));
		order.setToContactId(cursor.getInt(2));
		order.setText(cursor.getString(3));
		order.setTime(cursor.getString(4));
		return order;
	}
}
