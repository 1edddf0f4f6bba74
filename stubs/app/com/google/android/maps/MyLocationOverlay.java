// Plain stand-in for the Google Maps v1 add-on class (no tiles).
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The location comes from LocationManager: the last known GPS, then network location, else the
 * last one the listener got. First-fix tasks run once each, on a new thread, once location is
 * enabled and known.
 */
public class MyLocationOverlay extends Overlay {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };

	private final LocationManager locationManager;
	private final List<Runnable> firstFixTasks = new ArrayList<Runnable>();
	private volatile Location lastFix;
	private volatile boolean enabled;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {
			lastFix = location;
			runFirstFixTasks();
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	/**
	 * The map view is not kept, so a new fix does not make the map redraw by itself, as it does
	 * with the add-on's overlay.
	 */
	public MyLocationOverlay(Context context, MapView mapView) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		paint.setColor(Color.BLUE);
	}

	public boolean enableMyLocation() {
		boolean registered = false;
		for (String provider : PROVIDERS) {
			try {
				locationManager.requestLocationUpdates(provider, 0L, 0f, listener);
				registered = true;
			} catch (RuntimeException e) {
				Log.w("MyLocationOverlay", provider + ": " + e);
			}
		}
		enabled = true;
		if (getMyLocation() != null) {
			runFirstFixTasks();
		}
		return registered;
	}

	public void disableMyLocation() {
		enabled = false;
		try {
			locationManager.removeUpdates(listener);
		} catch (RuntimeException e) {
			Log.w("MyLocationOverlay", e.toString());
		}
	}

	public GeoPoint getMyLocation() {
		Location location = null;
		for (String provider : PROVIDERS) {
			try {
				location = locationManager.getLastKnownLocation(provider);
			} catch (RuntimeException e) {
				location = null;
			}
			if (location != null) {
				break;
			}
		}
		if (location == null) {
			location = lastFix;
		}
		if (location == null) {
			return null;
		}
		return new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6));
	}

	/** Runs the task now when enabled and a location is known, else when that comes about. */
	public boolean runOnFirstFix(Runnable task) {
		synchronized (firstFixTasks) {
			firstFixTasks.add(task);
		}
		if (enabled && getMyLocation() != null) {
			runFirstFixTasks();
			return true;
		}
		return false;
	}

	private void runFirstFixTasks() {
		List<Runnable> tasks;
		synchronized (firstFixTasks) {
			tasks = new ArrayList<Runnable>(firstFixTasks);
			firstFixTasks.clear();
		}
		for (Runnable task : tasks) {
			new Thread(task).start();
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		GeoPoint here = getMyLocation();
		if (!shadow && here != null) {
			Point p = mapView.getProjection().toPixels(here, null);
			// Only a plain blue dot is drawn, with no accuracy circle around it as the add-on
			// draws.
			canvas.drawCircle(p.x, p.y, 6f, paint);
		}
	}
}
