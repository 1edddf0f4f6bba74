/*
 * Draws one fixed bitmap on a map so that the bottom centre of the image sits on one geographic
 * point. The constructor stores the bitmap and the point. Each draw pass projects the point to
 * screen pixels and then shifts the bitmap left by half its width and up by its full height.
 */
package com.lanrivel.kuaitong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

/**
 * Shows the provided image as a marker, centered horizontally above the
 * provided location
 * 
 */
public final class BitmapMarkerOverlay extends Overlay {

	private Bitmap image;

	private GeoPoint location;

	private MyMapActivity mapActivity;

	/**
	 * Create the bitmap overlay with the bitmap marker and geographic location
	 * 
	 * @param activity
	 *            The map activity
	 * @param marker
	 *            The annotation image
	 * @param location
	 *            The geographic location to associate with the image
	 */
	public BitmapMarkerOverlay(MyMapActivity activity, Bitmap marker,
			GeoPoint location) {
		super();
		this.mapActivity = activity;
		image = marker;
		this.location = location;
	}

	/**
	 * Show the bitmap on the overlay at the provided location
	 * 
	 * @param canvas
	 *            The canvas to draw on
	 * @param mapView
	 *            The map view
	 * @param shadow
	 *            Nothing is drawn when this is true
	 */
	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Bitmap markers are not shown in the projection shadow

		if (!shadow) {
			Point screenPts = new Point();

			// Translate the GeoPoint to a point on the screen using the view's
			// projection
			Projection proj = mapView.getProjection();

			// The projection is read again on every pass because panning or zooming moves the
			// pixel position of the same GeoPoint.
			proj.toPixels(location, screenPts);
			super.draw(canvas, mapView, shadow);
			Drawable marker = new BitmapDrawable(image);
			int width = marker.getIntrinsicWidth();
			int height = marker.getIntrinsicHeight();
			marker.setBounds(0, 0, width, height);

			// These offsets put the bitmap's bottom centre on the point: a 40x30 image at screen
			// (100,200) is drawn from (80,170), so it spans x 80 to 120 and y 170 to 200.
			int x = -width / 2;
			int y = -height;

			this.drawAt(canvas, marker, x + screenPts.x, y + screenPts.y,
					shadow);
		}
	}
}
