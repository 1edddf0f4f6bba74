// Plain stand-in for the Google Maps v1 add-on class (no tiles).
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public abstract class Overlay {

	public Overlay() {
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Draws the drawable with its bounds shifted by (x, y); nothing for the shadow pass. */
	protected static void drawAt(Canvas canvas, Drawable drawable, int x, int y, boolean shadow) {
		if (shadow) {
			return;
		}
		canvas.save();
		canvas.translate(x, y);
		drawable.draw(canvas);
		canvas.restore();
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
