/*
 * Puts one map marker on each content item and shows that item's details when its marker is
 * tapped. The constructor turns each Item's latitude and longitude into an OverlayItem, then calls
 * populate(), which makes ItemizedOverlay read size() and createItem(). The contents and details
 * lists are parallel: the same index gives an item and its creator.
 */
package com.lanrivel.kuaitong;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.app.model.Item;
import com.app.model.User;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

final class ContentItemOverlay extends ItemizedOverlay {

	private ArrayList items = new ArrayList();

	private MyMapActivity mapActivity;

	private List contents = new ArrayList();

	private List details = new ArrayList();

	public ContentItemOverlay(MyMapActivity activity, Drawable defaultMarker,
			List contents, List details) {
		super(defaultMarker);
		this.mapActivity = activity;
		this.contents = contents;
		this.details = details;

		for (int i = 0; i < this.contents.size(); i++) {
			Item content = (Item) this.contents.get(i);

			GeoPoint point = new GeoPoint(content.getLatitude(),
					content.getLongitude());
			// Every marker takes the item's code as its title, and all markers share the same
			// placeholder snippet.
			items.add(new OverlayItem(point, content.getCode(), "Snippet"));
		}
		// populate() must run after items is filled, because ItemizedOverlay builds its marker
		// list from createItem for indexes 0 to size()-1.
		populate();
	}

	protected final OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		// This runs after drawing, so the new bounds on logIcon, with its bottom centre on the
		// anchor point, take effect on later draw passes.
		boundCenterBottom(mapActivity.logIcon);
	}

	protected final boolean onTap(int index) {
		boolean tapped = false;
		if (index >= 0 && index < contents.size()) {
			OverlayItem item = (OverlayItem) items.get(index);
			setFocus(item);
			mapActivity.currentLog = (Item) contents.get(index);
			User collector = (User) details.get(index);
			if("I".equals(mapActivity.currentLog.getCode()) && mapActivity.currentLog.getImage() != null)
				mapActivity.contentIcon.setBackgroundDrawable(new BitmapDrawable(mapActivity.currentLog
					.getImage()));
			else
				mapActivity.iconLayout.setVisibility(View.INVISIBLE);
			mapActivity.showContentInfo(collector.userName
					+ ": \n" + mapActivity.currentLog.getTitle() + "\n" + mapActivity.currentLog.getCreateDate(), collector
					.getPhoto(), mapActivity.currentLog.getImage());
			tapped = true;
		}
		return tapped;
	}

	public final int size() {
		return items.size();
	}
}
