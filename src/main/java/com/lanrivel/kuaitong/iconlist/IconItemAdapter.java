/*
 * Supplies a list of IconItem objects to a list view, building an IconItemView for each new row or
 * refilling a recycled one.
 */
package com.lanrivel.kuaitong.iconlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个ListView所对应的adapter
 *
 */
public final class IconItemAdapter extends BaseAdapter {
	
	private Context context;
	private List items = new ArrayList();
	
	public IconItemAdapter(Context context) {
		this.context = context;
	}

	public final void setItems(List items) {
		// The list is kept by reference; nothing here calls notifyDataSetChanged, so shown rows
		// stay stale until that is called.
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so an item's id changes when items shift.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		IconItemView itemView;
		// A new view reads label and icon in its constructor; a recycled convertView is cast to
		// IconItemView and gets both replaced.
		if(convertView == null) itemView = new IconItemView(this.context, (IconItem) items.get(position));
		else {
			itemView = (IconItemView) convertView;
			itemView.setLabel(((IconItem) items.get(position)).getName());
			itemView.setIcon(((IconItem) items.get(position)).getIcon());
		}
		return itemView;
	}
	
}
