/*
 * List adapter over the static ContentDetail.comments. It inflates content_list_item rows and
 * reuses them through an ItemViewHolder kept in each row's tag. Each row shows the comment's
 * content as its title and the audio icon as its image.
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

final class CommentListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Bitmap audioIcon;
	private Bitmap arrowIcon;
	
	public CommentListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// The bitmaps are decoded once per adapter, and every row then shares them.
		audioIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.audio);
		arrowIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow);
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public final int getCount() {
		// The count is read from the static list on every call, so the list must not shrink
		// between getCount and the getView calls that follow.
		return ContentDetail.comments.size();
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public final Object getItem(final int position) {
		// This returns the position itself, boxed, not the comment.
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
		ItemViewHolder holder;
		
		// The row is inflated and its child views looked up only for a new row; a recycled row
		// brings its holder back from its tag.
		if (convertView == null) {
			// Inflating with a null parent means the row root's layout parameters from the XML are
			// not applied.
			convertView = inflater.inflate(R.layout.content_list_item, null);
			holder= new ItemViewHolder();	
			holder.titleView = (TextView) convertView.findViewById(R.id.content_name);
			holder.subjectView = (TextView) convertView.findViewById(R.id.create_by);
			holder.dateView = (TextView) convertView.findViewById(R.id.create_date);
			holder.detailView = (TextView) convertView.findViewById(R.id.content_type);
			holder.imageView = (ImageView) convertView.findViewById(R.id.content_image);			
			convertView.setTag(holder);			
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// Only the title and image are set here, so the other three text views show what the
		// layout gives them.
		holder.titleView.setText(ContentDetail.comments.get(position).getContent());
		holder.imageView.setImageBitmap(audioIcon);	
		return convertView;
	}
}
