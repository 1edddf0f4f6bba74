/*
 * List adapter for the group send screen that renders each entry of the static
 * GroupChatList.contacts list as a row with name, mobile number, email, avatar and a check box.
 * The box is ticked when the contact is in GroupChatList.selectedContacts. The adapter keeps no
 * copy of the data: the count and rows are read live, so callers must call notifyDataSetChanged
 * after changing either list. Row views are recycled through a GroupChatViewHolder kept in each
 * view's tag.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 群发短信
 *
 */
final class GroupChatListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Bitmap iconBitmap;
	private Bitmap arrowIcon;
	
	public GroupChatListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// Decoded once here and reused as the avatar for every contact that has none.
		iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
		arrowIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow);
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public final int getCount() {
		// Called often by the list view, so this log line repeats on every layout pass.
		Log.i("contactlist size", GroupChatList.contacts.size() + "");
		
		return GroupChatList.contacts.size();
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public final Object getItem(final int position) {
		// Returns the position itself rather than the contact; code that needs the contact must
		// index GroupChatList.contacts.
		return position;
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public final long getItemId(final int position) {
		return position;
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		GroupChatViewHolder holder;
		
		if (convertView == null) {
			// Inflated with no parent, so layout parameters from the list are not applied to the
			// row root.
			convertView = inflater.inflate(R.layout.group_chat_list_item, null);
			holder= new GroupChatViewHolder();	
			holder.nameView = (TextView) convertView.findViewById(R.id.content_name);
			holder.dateView = (TextView) convertView.findViewById(R.id.create_date);
			holder.subjectView = (TextView) convertView.findViewById(R.id.subject);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
			holder.imageView = (ImageView) convertView.findViewById(R.id.content_image);			
			// The holder is stored in the tag so recycled rows skip the view lookups above.
			convertView.setTag(holder);			
		} else {
			holder = (GroupChatViewHolder) convertView.getTag();
		}

		holder.nameView.setText(GroupChatList.contacts.get(position).getName());
		
	    // The check state is set on every bind because a recycled row still shows the previous
	    // row's state; membership uses the contacts' equals.
	    holder.checkBox.setChecked(GroupChatList.selectedContacts.contains(GroupChatList.contacts.get(position)));
				
		// The date view shows the mobile number, and the subject view below shows the email.
		holder.dateView.setText(GroupChatList.contacts.get(position).getMobile());
		
		holder.subjectView.setText(GroupChatList.contacts.get(position).getEmail());
		
		// Contacts without an avatar get the shared icon, so a recycled row never keeps another
		// contact's picture.
		if (GroupChatList.contacts.get(position).getAvatar() != null) {
			holder.imageView.setImageBitmap(GroupChatList.contacts.get(position).getAvatar());
		} else {
			holder.imageView.setImageBitmap(iconBitmap);
		}

		return convertView;
	}
}
