/*
 * Extends the per-test reset for the map screens and grants location permissions. The static lists
 * and the gallery held by MyMapActivity and LogList survive from test to test, so they are emptied
 * here. Helpers upload a user's photo, set the device's last known GPS fix, open the map and wait
 * for its area, read back a shown bitmap, and tap a marker.
 */
package com.lanrivel.kuaitong;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.maps.GeoPoint;
import com.lanrivel.device.ShadowPlacesGeocoder;
import com.lanrivel.http.HttpUtil;
import com.lanrivel.server.Store;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The map screen's jobs: a user signed in through the sign-in screen, a device location, and
 * the map's shared lists emptied before each test.
 * Addresses come from the geocoder stand-in.
 */
@Config(shadows = ShadowPlacesGeocoder.class)
public abstract class MapJobTestBase extends JobTestBase {

	@Before
	public void clearMapLists() {
		MyMapActivity.areaContents.clear();
		MyMapActivity.areaCreators.clear();
		MyMapActivity.galleryCreators.clear();
		MyMapActivity.galleryContents.clear();
		MyMapActivity.gallery = null;
		LogList.items.clear();
		LogList.creators.clear();
		LogList.creatorPhotos.clear();
		LogList.searchName = "";
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** The user's photo, sent as the registration screen sends it. */
	protected void uploadPhoto(Store.User user, int size) {
		// A square bitmap of the given side, so tests can recognise the photo by its width.
		HttpUtil.uploadBitmap(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888),
				app.getString(R.string.host_url) + app.getString(R.string.upload_icon_url) + "?userId=" + user.id);
	}

	/** The device's last known location, which the map's first fix reads on resume. */
	protected void locateDevice(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Opens the map for a signed-in user at a known location; waits for the area's content. */
	protected MyMapActivity openMap() {
		MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class).setup().get();
		// The map starts with one overlay; a second appears only once the area's content has
		// loaded.
		waitFor(() -> map.mapView.getOverlays().size() > 1);
		return map;
	}

	/** The bitmap an image view shows, or null. */
	protected static Bitmap bitmap(View image) {
		Drawable shown = ((ImageView) image).getDrawable();
		// Null covers both no drawable and one that is not a BitmapDrawable.
		return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
	}

	/** A finger lifted on the middle of the marker drawn at that point. */
	protected static void tap(MyMapActivity map, int latitudeE6, int longitudeE6) {
		// The geo point is projected to screen pixels and offset by the centre of the marker
		// icon's bounds, so the ACTION_UP lands in the middle of the drawn marker.
		Point at = map.mapView.getProjection().toPixels(new GeoPoint(latitudeE6, longitudeE6), null);
		Rect marker = map.logIcon.getBounds();
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
				at.x + marker.centerX(), at.y + marker.centerY(), 0));
	}
}
