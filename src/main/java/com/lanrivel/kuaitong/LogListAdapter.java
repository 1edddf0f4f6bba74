/*
 * List adapter that renders the static LogList data as rows showing a title, a type label, the
 * creator's name, the date and the creator's photo. It reads LogList.items, LogList.creators and
 * LogList.creatorPhotos at the same position, so the three lists must stay in step; the count
 * comes from items alone. Rows are recycled through a ContentItemHolder kept in each view's tag.
 */
package com.lanrivel.kuaitong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class LogListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Bitmap audioIcon;
	private Bitmap arrowIcon;
	
	public LogListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// The icon drawable is used as the photo for rows whose creator photo is null.
		audioIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
		arrowIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow);
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public final int getCount() {
		return LogList.items.size();
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public final Object getItem(final int position) {
		// Returns the position, not the item; callers needing the item index LogList.items.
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
		ContentItemHolder holder;
		
		if (convertView == null) {
			// Inflated with no parent, so the list's layout parameters are not applied to the row
			// root.
			convertView = inflater.inflate(R.layout.content_list_item, null);
			holder= new ContentItemHolder();	
			holder.contentName = (TextView) convertView.findViewById(R.id.content_name);
			holder.createBy = (TextView) convertView.findViewById(R.id.create_by);
			holder.createDate = (TextView) convertView.findViewById(R.id.create_date);
			holder.contentType = (TextView) convertView.findViewById(R.id.content_type);
			holder.contentImage = (ImageView) convertView.findViewById(R.id.content_image);			
			convertView.setTag(holder);			
		} else {
			// A recycled row reuses its cached views, and every field is set again below.
			holder = (ContentItemHolder) convertView.getTag();
		}

		// 如果是图片，则显示有图
		if ("I".equals(LogList.items.get(position).getCode())) {
			// Image items, code "I", get an image marker appended to the title.
			holder.contentName.setText(LogList.items.get(position).getTitle() + "[有图]");
		} else {
		    holder.contentName.setText(LogList.items.get(position).getTitle());
		}
		
		// Maps the one-letter item code to a display label; a code not listed below is shown
		// unchanged.
		String type = LogList.items.get(position).getCode();
		
		if ("V".equals(type)) {
			type = "Vedio";
		} else if ("S".equals(type)) {
			type = "Appliaction";
		} else if ("R".equals(type)) {
			type = "Audio";
		} else if ("G".equals(type)) {
			type = "Game";
		} else if ("I".equals(type)) {
			type = "Image";
		} else if ("T".equals(type)) {
			type = "Theme";
		} else if ("B".equals(type)) {
			type = "Book";
		} else if ("D".equals(type)) {
			type = "Document";
		}
		
		holder.contentType.setText(type);
		// The creator is looked up at the item's own position, so creators must hold one entry per
		// item in the same order.
		holder.createBy.setText(LogList.creators.get(position).userName);
		holder.createDate.setText(LogList.items.get(position).getCreateDate());

		// Checked on every bind so a recycled row never keeps the previous row's photo.
		if (LogList.creatorPhotos.get(position) != null) {
		    holder.contentImage.setImageBitmap(LogList.creatorPhotos.get(position));
		} else {
		    holder.contentImage.setImageBitmap(audioIcon);
		}
		
		return convertView;
	}
}
