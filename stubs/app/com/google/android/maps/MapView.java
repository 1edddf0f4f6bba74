// Plain stand-in for the Google Maps v1 add-on class (no tiles).
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A blank map: it keeps a centre and a zoom level, draws its overlays and hands taps to them.
 * At zoom z the whole 360 degrees of longitude span 256 * 2^z pixels, the same scale for latitude.
 */
public class MapView extends FrameLayout {

	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;
	/** Used for the spans while the view has no size yet. */
	private static final int DEFAULT_WIDTH = 320;
	private static final int DEFAULT_HEIGHT = 480;

	private final List<Overlay> overlays = Collections.synchronizedList(new ArrayList<Overlay>());
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private volatile GeoPoint center = new GeoPoint(0, 0);
	private volatile int zoomLevel = 1;
	private boolean satellite;
	private ZoomControls zoomControls;

	/**
	 * The API key is ignored. The Maps add-on uses it to fetch map tiles, and this view draws no
	 * tiles at all.
	 */
	public MapView(Context context, String apiKey) {
		super(context);
		setWillNotDraw(false);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public int getLatitudeSpan() {
		return (int) Math.round(viewHeight() * microDegreesPerPixel());
	}

	public int getLongitudeSpan() {
		return (int) Math.round(viewWidth() * microDegreesPerPixel());
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public boolean isSatellite() {
		return satellite;
	}

	public View getZoomControls() {
		if (zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setZoom(zoomLevel + 1);
				}
			});
			zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setZoom(zoomLevel - 1);
				}
			});
		}
		return zoomControls;
	}

	int setZoom(int level) {
		zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		postInvalidate();
		return zoomLevel;
	}

	void setCenter(GeoPoint point) {
		center = point;
		postInvalidate();
	}

	double microDegreesPerPixel() {
		return 360e6 / (256.0 * (1 << zoomLevel));
	}

	int viewWidth() {
		return getWidth() > 0 ? getWidth() : DEFAULT_WIDTH;
	}

	int viewHeight() {
		return getHeight() > 0 ? getHeight() : DEFAULT_HEIGHT;
	}

	private Overlay[] overlaySnapshot() {
		synchronized (overlays) {
			return overlays.toArray(new Overlay[overlays.size()]);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : overlaySnapshot()) {
			overlay.draw(canvas, this, false);
		}
	}

	/** A tap goes to the overlays, last first; when none takes it, the click listener gets it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the lifting of a finger is handled, as a tap at that pixel. Dragging does not pan
		// the map as it does in the Maps add-on, so the centre moves only through the controller.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
			Overlay[] all = overlaySnapshot();
			for (int i = all.length - 1; i >= 0; i--) {
				if (all[i].onTap(p, this)) {
					return true;
				}
			}
			performClick();
		}
		return true;
	}
}
