/*
 * Handles a tap on the map gallery. It makes the tapped log the activity's current one, pans the
 * map to its coordinates and shows an info box with the creator's name, the title and the date,
 * plus the creator's photo and the log image.
 */
package com.lanrivel.kuaitong;

import android.view.View;
import android.widget.AdapterView;

import com.app.model.Item;
import com.app.model.User;
import com.google.android.maps.GeoPoint;

final class MyMapItemClickListener implements AdapterView.OnItemClickListener 
{
    private MyMapActivity activity;

    MyMapItemClickListener(MyMapActivity mymapactivity)
    {
        activity = mymapactivity;
    }
	
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    	// Taps past the end of galleryContents are ignored; galleryCreators is read at the same
    	// index, so the two lists must stay parallel.
    	if(MyMapActivity.galleryContents.size()>i)
    	{
        activity.currentLog = MyMapActivity.galleryContents.get(i);
         // The icon layout is hidden unless the log is an image (code I) with a loaded bitmap, and
         // in that case it is left as it was.
         if(!"I".equals(activity.currentLog.getCode()) ||
        		 activity.currentLog.getImage()==null)
        	activity.iconLayout.setVisibility(View.INVISIBLE);
         User user = MyMapActivity.galleryCreators.get(i);
         GeoPoint point = new GeoPoint(activity.currentLog.getLatitude(), activity.currentLog.getLongitude());
         activity.mapController.animateTo(point);
         activity.showContentInfo(new StringBuilder(String.valueOf(user.userName))
          .append(": \n").append(activity.currentLog.getTitle()).append("\n")
          .append(activity.currentLog.getCreateDate()).toString(),
         user.getPhoto(), activity.currentLog.getImage());
    	}
    }
}
