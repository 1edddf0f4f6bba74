// Plain stand-in for the Google Maps v1 add-on class (no tiles).
package com.google.android.maps;

import android.graphics.Point;

/**
 * A linear projection around the map centre: microdegrees per pixel come from the zoom level,
 * y grows to the south.
 */
public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint center = mapView.getMapCenter();
		double perPixel = mapView.microDegreesPerPixel();
		out.x = mapView.viewWidth() / 2
				+ (int) Math.round((in.getLongitudeE6() - center.getLongitudeE6()) / perPixel);
		// Latitude uses the same linear scale as longitude, not Mercator as on the add-on's tiles,
		// so points far from the centre sit elsewhere on screen.
		out.y = mapView.viewHeight() / 2
				- (int) Math.round((in.getLatitudeE6() - center.getLatitudeE6()) / perPixel);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mapView.getMapCenter();
		double perPixel = mapView.microDegreesPerPixel();
		return new GeoPoint(
				center.getLatitudeE6() - (int) Math.round((y - mapView.viewHeight() / 2) * perPixel),
				center.getLongitudeE6() + (int) Math.round((x - mapView.viewWidth() / 2) * perPixel));
	}
}
