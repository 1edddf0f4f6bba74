/*
 * Supplies a Gallery with 40 by 40 photo thumbnails drawn from MyMapActivity's static lists. The
 * count and the pictures come from galleryCreators, while getItem returns the matching entry of
 * galleryContents. The two lists are indexed in parallel, so they must hold the same number of
 * entries in the same order.
 */
package com.lanrivel.kuaitong;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.app.model.Item;
import com.app.model.User;

public final class PhotoGalleryAdapter extends BaseAdapter {
	private MyMapActivity activity;
	private Context context;
	public PhotoGalleryAdapter(MyMapActivity a, Context c) {
		activity=a;
		context=c;
	}

	@Override
	public final int getCount() {
		return MyMapActivity.galleryCreators.size();
	}

	@Override
	public final Item getItem(int position) {
		return MyMapActivity.galleryContents.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built for every position and convertView is never reused. FIT_XY
		// stretches the bitmap to the square whatever its aspect ratio.
		ImageView i = new ImageView(context);
		i.setImageBitmap(MyMapActivity.galleryCreators.get(position).getPhoto());
        i.setScaleType(ImageView.ScaleType.FIT_XY);
        i.setLayoutParams(new Gallery.LayoutParams(40, 40));

        return i;
	}
}
