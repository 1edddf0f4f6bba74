/*
 * Adapter that shows each entry of the static ContentDetail.collectionData by name, one plain
 * TextView per row. Each new row is made with the ContentDetail it was given as its Context.
 */
package com.lanrivel.kuaitong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class ContentCollectionAdapter extends BaseAdapter {
	
	private ContentDetail detail;

	public ContentCollectionAdapter(ContentDetail detail) {
		super();
		this.detail = detail;
	
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public final int getCount() {
		return ContentDetail.collectionData.size();
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public final Object getItem(int position) {
		// Unlike the other adapters here, this returns the entry itself rather than its position.
		return ContentDetail.collectionData.get(position);
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
 	    TextView textView;
		
		if (convertView == null) {
			// The cast of a recycled view holds because this adapter only ever returns TextViews.
			textView = new TextView(detail);
		} else {
			textView = (TextView)convertView;
		}

		textView.setText(ContentDetail.collectionData.get(position).getName());

		return textView;
	}
}
