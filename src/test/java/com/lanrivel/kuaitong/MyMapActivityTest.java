/*
 * Exercises the map screen end to end: sign-in from the map, the gallery loaded with all content,
 * and markers for the content inside the visible bounds. It also covers the first location fix,
 * address search, reload, map type, and the menu's about, SMS invite, log list and exit items.
 * Each test seeds users and content on the service and optionally sets geocoder places. It then
 * drives the map through menu item numbers, gallery clicks and marker taps, and marker messages
 * show creator, name and creation date on separate lines.
 */
package com.lanrivel.kuaitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.lanrivel.device.ShadowPlacesGeocoder;
import com.lanrivel.server.Store;
import com.lanrivel.session.AppState;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

public class MyMapActivityTest extends MapJobTestBase {

	@Test
	public void signInFromTheMapLoadsAllContentIntoMarkersAndTheGallery() {
		Store.User alice = service.addUser("alice", "secret", "13800000001", null);
		Store.User bob = service.addUser("bob", "pw2", "13800000002", null);
		uploadPhoto(bob, 24);
		Store.Content lake = service.addContent(bob.id, "Lake walk", "L", 31230000, 121470000);
		service.addContent(alice.id, "Tea house", "L", 39900000, 116400000);

		MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class).setup().get();
		ShadowActivity.IntentForResult login = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(AccountActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(0, login.requestCode);
		// a cancelled sign-in loads nothing
		shadowOf(map).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		// The condition holds at once, so this only runs the looper for whatever the cancelled
		// result posted.
		waitFor(() -> true);
		assertEquals(0, MyMapActivity.gallery.getAdapter().getCount());
		assertEquals(1, map.mapView.getOverlays().size());
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class, login.intent).setup().get();
		signIn(account, "alice", "secret");
		shadowOf(map).receiveResult(login.intent, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
		// Both contents reach the gallery wherever they are, since the gallery lists all content.
		waitFor(() -> MyMapActivity.gallery.getAdapter().getCount() == 2);
		assertEquals("alice", map.getTitle().toString());

		// the gallery shows the creators' photos, newest content first
		PhotoGalleryAdapter gallery = (PhotoGalleryAdapter) MyMapActivity.gallery.getAdapter();
		// Tea house, added later, is at position 0; its creator uploaded no photo, so no bitmap is
		// shown.
		assertEquals("Tea house", gallery.getItem(0).getTitle());
		assertNull(bitmap(gallery.getView(0, null, MyMapActivity.gallery)));
		View bobsPhoto = gallery.getView(1, null, MyMapActivity.gallery);
		assertEquals(24, bitmap(bobsPhoto).getWidth());

		// a gallery tap prefills a reply and marks that content; its marker shows who wrote what
		int markers = map.mapView.getOverlays().size();
		// Position 1 is Lake walk: the name box is prefilled with reply text naming it, and one
		// marker overlay is added for it.
		MyMapActivity.gallery.performItemClick(bobsPhoto, 1, 1);
		assertEquals("回复：Lake walk\n", ((EditText) map.findViewById(R.id.etLogName)).getText().toString());
		assertEquals(markers + 1, map.mapView.getOverlays().size());
		tap(map, lake.latitude, lake.longitude);
		assertEquals("bob: \nLake walk\n" + lake.createDate, ((TextView) map.findViewById(R.id.message)).getText().toString());
		assertEquals(View.VISIBLE, map.findViewById(R.id.contentLayout).getVisibility());

		// a long press opens the log list for that content
		MyMapActivity.gallery.getOnItemLongClickListener().onItemLongClick(MyMapActivity.gallery, null, 0, 0);
		// The long press stores position 0's content as the current content, then starts the log
		// list with request code 1.
		assertEquals("Tea house", AppState.currentContent.getTitle());
		ShadowActivity.IntentForResult logs = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(LogList.class.getName(), logs.intent.getComponent().getClassName());
		assertEquals(1, logs.requestCode);
		assertEquals(9, logs.intent.getIntExtra("CONTENT_LIST_TYPE", 0));
	}

	@Test
	public void firstFixCentresTheMapLoadsItsAreaAndReportsTheLocation() {
		// Two geocoder places, the second lying exactly on the device location used below.
		ShadowPlacesGeocoder.setPlaces(Arrays.asList(ShadowPlacesGeocoder.place("Bund", 31.2400, 121.4900),
				ShadowPlacesGeocoder.place("People's Square", 31.2304, 121.4737)));
		Store.User alice = service.addUser("alice", "secret", "13800000001", null);
		Store.User bob = service.addUser("bob", "pw2", "13800000002", null);
		uploadPhoto(bob, 24);
		Store.Content lake = service.addContent(bob.id, "Lake walk", "L", 31232400, 121473700);
		Store.Content tea = service.addContent(alice.id, "Tea house", "L", 31230400, 121470700);
		// Far from the fix, so it must not be among the area contents.
		service.addContent(bob.id, "Great wall", "L", 40431900, 116570400);
		signIn("alice", "secret");
		// Kept to detect the background session renewal at the end of the test.
		Object session = AppState.settings.get("JSESSIONID");

		locateDevice(31.2304, 121.4737);
		MyMapActivity map = openMap();
		waitFor(() -> service.user("alice").latitude != 0);
		assertEquals(new GeoPoint(31230400, 121473700), map.mapView.getMapCenter());
		assertEquals(31230400, service.user("alice").latitude);
		assertEquals(121473700, service.user("alice").longitude);
		// The reported address is the place whose coordinates match the fix.
		assertEquals("People's Square", service.user("alice").location);
		// only the content inside the map's bounds
		assertEquals(2, MyMapActivity.areaContents.size());
		// Tea house, added after Lake walk, is listed first.
		assertEquals("Tea house", MyMapActivity.areaContents.get(0).getTitle());
		assertEquals("Lake walk", MyMapActivity.areaContents.get(1).getTitle());

		// a tap beside the markers shows nothing
		tap(map, lake.latitude + 5000, lake.longitude + 5000);
		assertEquals(View.INVISIBLE, map.findViewById(R.id.contentLayout).getVisibility());
		tap(map, lake.latitude, lake.longitude);
		TextView message = (TextView) map.findViewById(R.id.message);
		assertEquals("bob: \nLake walk\n" + lake.createDate, message.getText().toString());
		assertEquals(24, bitmap(map.findViewById(R.id.messagePhoto)).getWidth());
		tap(map, tea.latitude, tea.longitude);
		assertEquals("alice: \nTea house\n" + tea.createDate, message.getText().toString());

		// the session is renewed in the background by signing in again
		waitFor(() -> !session.equals(AppState.settings.get("JSESSIONID")));
	}

	@Test
	public void menuSearchesAnAddressSwitchesTheMapTypeAndReloadsTheAreaShown() {
		ShadowPlacesGeocoder.setPlaces(Arrays.asList(ShadowPlacesGeocoder.place("Bund", 31.2400, 121.4900),
				ShadowPlacesGeocoder.place("People's Square", 31.2304, 121.4737)));
		Store.User alice = service.addUser("alice", "secret", "13800000001", null);
		service.addContent(alice.id, "Tea house", "L", 31230400, 121470700);
		signIn("alice", "secret");
		locateDevice(31.2304, 121.4737);
		MyMapActivity map = openMap();
		GeoPoint here = new GeoPoint(31230400, 121473700);
		// Built the same way from the Bund place's degrees, for comparing map centres.
		GeoPoint bund = new GeoPoint((int) (31.24 * 1E6), (int) (121.49 * 1E6));

		// The address matches the place named Bund although the case differs.
		search(map, "bund");
		assertEquals(bund, map.mapView.getMapCenter());
		// an address that matches no place leaves the map where it is
		search(map, "Atlantis");
		assertEquals(bund, map.mapView.getMapCenter());

		// reload: the content around the centre shown, and all content in the gallery
		service.addContent(alice.id, "Pier", "L", 31241000, 121491000);
		int overlays = map.mapView.getOverlays().size();
		shadowOf(map).clickMenuItem(8);
		// Pier lies near the Bund, where the map is now centred. The reload adds two overlays and
		// leaves only Pier in the area, as Tea house is out of view, while the gallery still holds
		// both contents.
		waitFor(() -> map.mapView.getOverlays().size() == overlays + 2);
		assertEquals(1, MyMapActivity.areaContents.size());
		assertEquals("Pier", MyMapActivity.areaContents.get(0).getTitle());
		assertEquals(2, MyMapActivity.gallery.getAdapter().getCount());

		// Menu item 3 recentres the map on the device's own location.
		shadowOf(map).clickMenuItem(3);
		assertEquals(here, map.mapView.getMapCenter());

		// The map starts in satellite view; menu item 2 offers a choice where item 0 turns it off
		// and item 1 back on.
		assertTrue(map.mapView.isSatellite());
		shadowOf(map).clickMenuItem(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertFalse(map.mapView.isSatellite());
		shadowOf(map).clickMenuItem(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(map.mapView.isSatellite());
	}

	private static void search(MyMapActivity map, String address) {
		// Menu item 1 opens the address dialog, taken here as the latest dialog.
		shadowOf(map).clickMenuItem(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.map_location)).setText(address);
		dialog.findViewById(R.id.btnSearchAddress).performClick();
	}

	@Test
	public void menuShowsAboutInvitesBySmsOpensTheLogListAndExits() {
		service.addUser("alice", "secret", "13800000001", null);
		signIn("alice", "secret");
		MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class).setup().get();

		// Menu item 6 shows the about dialog.
		shadowOf(map).clickMenuItem(6);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());

		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		invite(map, "+8613900000002");
		// The +86 prefix is dropped from the destination, and the message text carries the number
		// as its m parameter.
		assertEquals("13900000002", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(sms.getLastSentTextMessageParams().getText().contains("m=13900000002"));
		sms.clearLastSentTextMessageParams();
		invite(map, "");
		// An empty number sends no message.
		assertNull(sms.getLastSentTextMessageParams());

		shadowOf(map).clickMenuItem(10);
		ShadowActivity.IntentForResult logs = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(LogList.class.getName(), logs.intent.getComponent().getClassName());
		assertEquals(1, logs.requestCode);

		// Menu item 7 finishes the map.
		shadowOf(map).clickMenuItem(7);
		assertTrue(map.isFinishing());
	}

	private static void invite(MyMapActivity map, String mobile) {
		// Menu item 9 opens the invite dialog with its mobile number box.
		shadowOf(map).clickMenuItem(9);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etInviteMobile)).setText(mobile);
		dialog.findViewById(R.id.btnInvite).performClick();
	}
}
