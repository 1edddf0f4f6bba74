/*
 * Checks the log list opened from the map. Content is paged ten rows at a time, newest first, and
 * each row shows its creator and that creator's photo, or the app icon when there is none. A
 * picked row finishes the list with a result that the map turns into a marker and a message.
 * openLogList opens the list through openWhileTheServiceWaits, so loading must never block the
 * main thread.
 */
package com.lanrivel.kuaitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.lanrivel.http.HttpUtil;
import com.lanrivel.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LogListTest extends MapJobTestBase {

	@Test
	public void theListPagesContentWithCreatorsPhotosAndAPickedRowIsMarkedOnTheMap() {
		Store.User alice = service.addUser("alice", "secret", "13800000001", null);
		Store.User bob = service.addUser("bob", "pw2", "13800000002", null);
		uploadPhoto(bob, 24);
		// an image log, as the map sends one, then ten text logs: eleven rows, two pages
		HttpUtil.uploadBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), app.getString(R.string.host_url)
				+ app.getString(R.string.upload_content_url) + "?userId=" + bob.id
				+ "&contentName=Harbour&latitude=31229000&longitude=121469000");
		// The upload is the first content stored, so it is index 0; the loop below fills indices 1
		// to 10 with Log 1 to Log 10.
		Store.Content harbour = service.contents().get(0);
		Store.Content newest = null;
		for (int i = 1; i <= 10; i++) {
			// Even logs belong to the second user and odd ones to the first; Log i sits at
			// latitude 31230000 + i*1000.
			newest = service.addContent(i % 2 == 0 ? bob.id : alice.id, "Log " + i, "L", 31230000 + i * 1000, 121470000);
		}
		signIn("alice", "secret");
		MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class).setup().get();

		LogList list = openLogList(map);
		// Eleven rows at ten a page give two pages; the title carries no search text, only a
		// leading space.
		assertEquals(" 1/2", list.getTitle().toString());
		assertEquals(10, list.getListAdapter().getCount());
		View row = row(list, 0);
		// Row 0 is the newest, Log 10, by the user with a 24-pixel photo; row 1, Log 9, has a
		// creator without a photo and shows the icon.
		assertEquals("Log 10", text(row, R.id.content_name));
		assertEquals("bob", text(row, R.id.create_by));
		assertEquals(newest.createDate, text(row, R.id.create_date));
		assertEquals(24, bitmap(row.findViewById(R.id.content_image)).getWidth());
		int icon = BitmapFactory.decodeResource(app.getResources(), R.drawable.icon).getWidth();
		assertEquals("alice", text(row(list, 1), R.id.create_by));
		assertEquals(icon, bitmap(row(list, 1).findViewById(R.id.content_image)).getWidth());

		// a text log picked: its marker and its creator's line, no photo icon
		pick(list, 1);
		// The map's pending request is answered with the list's own result, as the system would do
		// when the list finishes.
		shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent,
				shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// Row 1 is Log 9: latitude 31230000 + 9*1000 = 31239000, and contents() index 9 holds it
		// because the upload sits at index 0.
		assertEquals(new GeoPoint(31239000, 121470000), map.mapView.getMapCenter());
		assertTrue(last(map) instanceof BitmapMarkerOverlay);
		assertEquals("alice: \nLog 9\n" + service.contents().get(9).createDate,
				((TextView) map.findViewById(R.id.message)).getText().toString());
		assertEquals(View.INVISIBLE, map.findViewById(R.id.iconLayout).getVisibility());

		list = openLogList(map);
		// Menu item 2 moves to the next page and item 1 back to the previous one.
		shadowOf(list).clickMenuItem(2);
		loaded(list);
		assertEquals(" 2/2", list.getTitle().toString());
		assertEquals(1, list.getListAdapter().getCount());
		// next on the last page stays there; back returns to the first
		shadowOf(list).clickMenuItem(2);
		loaded(list);
		assertEquals(" 2/2", list.getTitle().toString());
		// The image upload is the oldest content, so it is alone on page two, with extra text
		// after its name.
		assertEquals("Harbour[有图]", text(row(list, 0), R.id.content_name));
		assertEquals("Image", text(row(list, 0), R.id.content_type));
		shadowOf(list).clickMenuItem(1);
		loaded(list);
		assertEquals(" 1/2", list.getTitle().toString());
		shadowOf(list).clickMenuItem(2);
		loaded(list);

		// the image log picked: its marker, its creator's photo and the image as the icon
		int markers = map.mapView.getOverlays().size();
		pick(list, 0);
		shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent,
				shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// Picking adds exactly one overlay; for an image log the views get the creator's 24-pixel
		// photo and the 40-pixel-wide uploaded image.
		assertEquals(markers + 1, map.mapView.getOverlays().size());
		assertEquals(new GeoPoint(harbour.latitude, harbour.longitude), map.mapView.getMapCenter());
		assertEquals("bob: \nHarbour\n" + harbour.createDate, ((TextView) map.findViewById(R.id.message)).getText().toString());
		assertEquals(24, bitmap(map.findViewById(R.id.messagePhoto)).getWidth());
		assertEquals(40, bitmap(map.findViewById(R.id.contentImage)).getWidth());
		assertEquals(View.VISIBLE, map.findViewById(R.id.iconLayout).getVisibility());
	}

	/** The map's log list menu item, and the list it opens once loaded. */
	private static LogList openLogList(MyMapActivity map) {
		shadowOf(map).clickMenuItem(10);
		// Peeked, not taken: the request must stay queued for the receiveResult after a pick.
		ShadowActivity.IntentForResult request = shadowOf(map).peekNextStartedActivityForResult();
		LogList list = openWhileTheServiceWaits(() -> Robolectric.buildActivity(LogList.class, request.intent).setup().get());
		loaded(list);
		return list;
	}

	private static void loaded(LogList list) {
		// Loading is over once the progress dialog is gone.
		waitFor(() -> !list.progressDialog.isShowing());
	}

	private static View row(LogList list, int position) {
		return list.getListAdapter().getView(position, null, list.getListView());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void pick(LogList list, int position) {
		list.getListView().performItemClick(row(list, position), position, position);
		// A pick always finishes the list, so its result is ready to pass back.
		assertTrue(list.isFinishing());
	}

	private static Object last(MyMapActivity map) {
		// The newest overlay is the last in the list.
		return map.mapView.getOverlays().get(map.mapView.getOverlays().size() - 1);
	}
}
