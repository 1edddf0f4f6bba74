/*
 * Feeds the chat messages held in the static list ChatList.messages to a list view, one row per
 * message. Each row chooses its layout by comparing the message's sender id with the logged-in
 * user's id from AppState.session. It then fills in the message text and its time.
 */
package com.lanrivel.kuaitong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.Order;
import com.lanrivel.session.AppState;

final class ChatListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Bitmap icon;

	private Bitmap arrowIcon;

	public ChatListAdapter(Context context) {

		inflater = LayoutInflater.from(context);
		icon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon);
		arrowIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.arrow);

	}

	public final int getCount() {
		return ChatList.messages.size();
	}

	/**
	 * Returns the position itself rather than the message, so callers must read ChatList.messages
	 * to get the message.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		Log.i("getview", new StringBuilder().append(((Order) ChatList.messages
				.get(position)).getFromContactId()).append(":").append(
				AppState.session.getUserId()).toString());
		View view;
		// Messages whose sender is the current session user get chat_text_item_left; all other
		// messages get chat_text_item_right.
		if (((Order) ChatList.messages.get(position)).getFromContactId() == AppState.session
				.getUserId()) {
			view = inflater.inflate(R.layout.chat_text_item_left, null);
		} else {
			view = inflater.inflate(R.layout.chat_text_item_right, null);
		}
		// The holder is used only to find and fill the two text views; it is not attached to the
		// returned row.
		TextViewHolder holder = new TextViewHolder();
		holder.primaryText = (TextView) view.findViewById(R.id.content_name);
		holder.secondaryText = (TextView) view.findViewById(R.id.create_date);
		holder.primaryText.setText(((Order) ChatList.messages.get(position))
				.getText());
		holder.secondaryText.setText(((Order) ChatList.messages.get(position))
				.getTime());

		return view;
	}

}
