/*
 * Adapter that lists the static ContentDetail.tags as plain TextViews, each showing a Record's
 * name. New rows are created with the given ContentDetail as their Context.
 */
package com.lanrivel.kuaitong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.Record;

public final class ContentTagAdapter extends BaseAdapter {
	private ContentDetail activity;
	public ContentTagAdapter(ContentDetail a){
		activity= a;
	}
	
	@Override
	public final int getCount() {
		// tags is static, so reading it through the activity and through the class reaches the
		// same list.
		return activity.tags.size();
	}

	@Override
	public final Object getItem(int position) {
		return ContentDetail.tags.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView i;
        
    	if (convertView == null) {
	       i = new TextView(activity);
    	}else
    		i = (TextView) convertView;
        // Each tag entry is cast to Record, so the list must hold only Records.
        i.setText(((Record) activity.tags.get(position)).getName());

        return i;
	}

}
