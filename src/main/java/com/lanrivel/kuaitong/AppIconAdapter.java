/*
 * Turns the MainActivity's launcherApps list into a list or grid of app icons. The count and items
 * come straight from that list, the item id is the position, and each view is an ImageView showing
 * that entry's icon. The list is read on every call, so the adapter must be told whenever it
 * changes size.
 */
package com.lanrivel.kuaitong;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class AppIconAdapter extends BaseAdapter {

    private MainActivity activity;

    public AppIconAdapter(MainActivity activity) {
        this.activity=activity;
    }

    public int getCount() {
        return activity.launcherApps.size();
    }

    public Object getItem(int position) {
        return activity.launcherApps.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	ImageView i;
    	// A recycled view is reused as it is, because it already got its fit-center scaling and
    	// layout params when it was first created.
    	if (convertView == null) {
	       i = new ImageView(activity);
	
	        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        // The 50 by 50 size is in pixels, not density-independent units.
	        i.setLayoutParams(new AbsListView.LayoutParams(50, 50));
    	}else
    		i = (ImageView) convertView;
        // Each entry is cast to ResolveInfo, and its icon is loaded from the package manager on
        // every bind rather than cached.
        Drawable appIcon = ((ResolveInfo)activity.launcherApps.get(position)).activityInfo.loadIcon(activity.getPackageManager());
        i.setImageDrawable(appIcon);

        return i;
    }
}
