package com.lanrivel.kuaitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;

import com.lanrivel.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MapLogTest extends MapJobTestBase {

	@Test
	public void aLogIsPostedAsTextOrWithAPickedPhotoAtTheUsersLocation() {
		Store.User alice = service.addUser("alice", "secret", "13800000001", null);
		signIn("alice", "secret");
		locateDevice(31.2304, 121.4737);
		MyMapActivity map = openMap();
		EditText name = (EditText) map.findViewById(R.id.etLogName);
		// no address is known for the place: the location is still reported
		waitFor(() -> service.user("alice").latitude == 31230400);
		assertEquals("", service.user("alice").location);

		// An empty name shows an error dialog and sends nothing.
		map.findViewById(R.id.btnSend).performClick();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals(app.getString(R.string.upload_input_name), shadowOf(error).getMessage());
		assertTrue(service.contents().isEmpty());

		// Surrounding spaces are trimmed before sending.
		name.setText(" Sunny day ");
		send(map);
		Store.Content text = service.contents().get(0);
		assertEquals("Sunny day", text.name);
		assertEquals("L", text.type);
		assertEquals(alice.id, text.createBy);
		assertEquals(31230400, text.latitude);
		assertEquals(121473700, text.longitude);
		// A text log carries no file name.
		assertEquals("", text.file);
		assertEquals(app.getString(R.string.sendLog), ShadowToast.getTextOfLatestToast());
		// the map reloads: the new log is in the area and in the gallery
		assertEquals("Sunny day", MyMapActivity.areaContents.get(0).getTitle());
		assertEquals(1, MyMapActivity.gallery.getAdapter().getCount());

		map.findViewById(R.id.photoButton).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		// The picker's answer carries the bitmap in the data extra; being 64 pixels wide, it can
		// be recognised after upload.
		shadowOf(map).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
		assertEquals(View.VISIBLE, map.findViewById(R.id.photoImage).getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.photoButton).getVisibility());
		name.setText("Bridge & river");
		send(map);
		Store.Content photo = service.contents().get(1);
		assertEquals("Bridge & river", photo.name);
		assertEquals("I", photo.type);
		assertEquals(alice.id, photo.createBy);
		assertEquals(31230400, photo.latitude);
		assertEquals(121473700, photo.longitude);
		// The stored file is read back from the photo folder and decoded, proving the picked
		// bitmap was sent.
		byte[] jpeg = service.file("photo/" + photo.file);
		assertEquals(64, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
		assertEquals(2, MyMapActivity.gallery.getAdapter().getCount());

		// a tap on the map drops the picked photo: the next log is text again
		map.mapView.performClick();
		assertEquals(View.VISIBLE, map.findViewById(R.id.photoButton).getVisibility());
		name.setText("Evening");
		send(map);
		assertEquals("L", service.contents().get(2).type);
		assertEquals("", service.contents().get(2).file);
	}

	/** Sends the typed log and waits for the map to reload the area and the gallery. */
	private static void send(MyMapActivity map) {
		int overlays = map.mapView.getOverlays().size();
		map.findViewById(R.id.btnSend).performClick();
		// A successful send reloads the map, which adds two overlays; waitFor fails after 10 s if
		// that never happens.
		waitFor(() -> map.mapView.getOverlays().size() == overlays + 2);
		assertTrue(!map.progressDialog.isShowing());
	}

	@Test
	public void sendingSignedOutOpensSignInAndACancelledPickSendsText() {
		service.addUser("alice", "secret", "13800000001", null);
		locateDevice(31.2304, 121.4737);
		MyMapActivity map = openMap();
		// the sign-in the map opens is left with back
		Intent first = shadowOf(map).getNextStartedActivityForResult().intent;
		// The map asks for sign-in as soon as it opens signed out; that first request is answered
		// as cancelled.
		Robolectric.buildActivity(AccountActivity.class, first).setup();
		shadowOf(map).receiveResult(first, Activity.RESULT_CANCELED, null);
		((EditText) map.findViewById(R.id.etLogName)).setText("Hello");
		map.findViewById(R.id.btnSend).performClick();
		ShadowActivity.IntentForResult login = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(AccountActivity.class.getName(), login.intent.getComponent().getClassName());
		// Sending while signed out asks for sign-in again with request code 0 and leaves the log
		// unsent.
		assertEquals(0, login.requestCode);
		assertTrue(service.contents().isEmpty());

		AccountActivity account = Robolectric.buildActivity(AccountActivity.class, login.intent).setup().get();
		signIn(account, "alice", "secret");
		int overlays = map.mapView.getOverlays().size();
		shadowOf(map).receiveResult(login.intent, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
		// Once signed in, the map reloads and gains one overlay.
		waitFor(() -> map.mapView.getOverlays().size() == overlays + 1);
		map.findViewById(R.id.photoButton).performClick();
		// A cancelled pick leaves the photo button shown, so the send below is a text log.
		shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, map.findViewById(R.id.photoButton).getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.photoImage).getVisibility());
		send(map);
		assertEquals("Hello", service.contents().get(0).name);
		assertEquals("L", service.contents().get(0).type);
	}

	@Test
	public void sendingBeforeTheFirstFixWaitsAndASendTheServiceNeverGetsIsNotReportedAsSent() {
		service.addUser("alice", "secret", "13800000001", null);
		signIn("alice", "secret");
		MyMapActivity unplaced = Robolectric.buildActivity(MyMapActivity.class).setup().get();
		((EditText) unplaced.findViewById(R.id.etLogName)).setText("Hello");
		unplaced.findViewById(R.id.btnSend).performClick();
		// With no fix yet, the send stops at the wait toast.
		assertEquals(app.getString(R.string.load_wait), ShadowToast.getTextOfLatestToast());

		locateDevice(31.2304, 121.4737);
		MyMapActivity map = openMap();
		service.stop();
		// Nulled as well, so the next test's @Before starts a new service and stopService does not
		// stop this one again.
		service = null;
		((EditText) map.findViewById(R.id.etLogName)).setText("Hello");
		map.findViewById(R.id.btnSend).performClick();
		waitFor(() -> !map.progressDialog.isShowing());
		// Once the progress dialog closes, the toast reports failure rather than the sent message.
		assertEquals(app.getString(R.string.sendLogFailed), ShadowToast.getTextOfLatestToast());
	}
}
