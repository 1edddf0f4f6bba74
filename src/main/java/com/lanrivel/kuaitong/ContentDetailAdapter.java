package com.lanrivel.kuaitong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.Record;

public final class ContentDetailAdapter extends BaseAdapter {
	private ContentDetail activity;
	public ContentDetailAdapter(ContentDetail a){
		activity= a;
	}
	
	@Override
	public final int getCount() {
		return activity.commentData.size();
	}

	@Override
	public final Object getItem(int position) {
		return ContentDetail.commentData.get(position);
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
        i.setText(((Record) activity.commentData.get(position)).getName());

        return i;
	}

}
