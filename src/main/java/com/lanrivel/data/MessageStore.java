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
 * Chat messages, as Orders: an incoming one has the contact id in count, an outgoing one in
 * amount; trackingNo is the text and note the time it was saved.
 */
public class MessageStore {

	private static final String[] COLUMNS = { "_id", "count", "amount", "text", "note" };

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
	 * Stamps the message's note with the current time, saves it and sets its id.
	 */
	public static void saveMessage(Order order) {
		order.setNote(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		ContentValues values = new ContentValues();
		values.put("count", Integer.valueOf(order.getCount()));
		values.put("amount", Integer.valueOf(order.getAmount()));
		values.put("text", order.getTrackingNo());
		values.put("note", order.getNote());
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
		order.setId(cursor.getInt(0));
		order.setCount(cursor.getInt(1));
		order.setAmount(cursor.getInt(2));
		order.setTrackingNo(cursor.getString(3));
		order.setNote(cursor.getString(4));
		return order;
	}
}
