/*
 * Tests the content detail screen the way a user reaches it: a row tapped in the image list starts
 * the detail, which loads from the test service while a progress dialog shows. The tests upload
 * images and add comments through the service. They then check the name, description, creator,
 * date, collect count, tags, collections, comments and image width, and that each action button
 * opens its dialog, which closes on a button. Uploads, lookups and row views come from the
 * ContentListTest helpers.
 */
package com.lanrivel.kuaitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanrivel.server.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ContentDetailTest extends JobTestBase {

	/** Opens the image list and taps the row with that title, as the user reaches a detail. */
	private ContentDetail openFromList(String title) {
		// List type 5 is passed in the intent to get the image list that the uploaded content
		// appears in.
		ContentList list = ContentListTest.open(new Intent(app, ContentList.class).putExtra("CONTENT_LIST_TYPE", 5));
		int position = ContentListTest.titles(list).indexOf(title);
		list.getListView().performItemClick(ContentListTest.row(list, position), position, position);
		Intent opened = shadowOf(list).getNextStartedActivity();
		// Builds the detail inside openWhileTheServiceWaits, then waits until the progress dialog
		// closes, so the returned screen has finished loading.
		ContentDetail detail = openWhileTheServiceWaits(() -> Robolectric.buildActivity(ContentDetail.class, opened).setup().get());
		waitFor(() -> !detail.progressDialog.isShowing());
		return detail;
	}

	private static String text(ContentDetail detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static List<String> shown(ContentDetail detail, int id) {
		AdapterView<?> view = detail.findViewById(id);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter, as in the other helpers.
			View row = view.getAdapter().getView(i, null, view);
			// comments are rows of the list item layout, tags and collections plain texts
			texts.add(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.content_name))).getText()
					.toString());
		}
		return texts;
	}

	@Test
	public void detailShowsTheContentThenItsTagsCollectionsCommentsAndIcon() throws IOException {
		Store.User alice = service.addUser("alice", "pw", "13800000001", null);
		Store.User bob = service.addUser("bob", "pw", "13800000002", null);
		int sunset = ContentListTest.uploadImage("alice", "Sunset", "sea beach", 20, 10);
		ContentListTest.uploadImage("bob", "Harbour", "port", 24, 12);
		// Comments are added by bob and then by alice, and they are expected in that order.
		service.addComment(sunset, bob.id, "Lovely colours");
		service.addComment(sunset, alice.id, "Thanks!");

		ContentDetail detail = openFromList("Sunset");
		assertEquals("Sunset", text(detail, R.id.mobile_content_name));
		assertEquals("Sunset by alice", text(detail, R.id.Content_Description));
		// The creator field shows the numeric account id, not the user name.
		assertEquals(String.valueOf(alice.id), text(detail, R.id.content_create_by));
		assertEquals(ContentListTest.content("Sunset").createDate, text(detail, R.id.content_create_date));
		// The count of one goes with the single collection listed below.
		assertEquals("1", text(detail, R.id.Content_Collect_count));
		// The tags string "sea beach" shows as two tags, split at the space.
		assertEquals(Arrays.asList("sea", "beach"), shown(detail, R.id.gvTags));
		assertEquals(Collections.singletonList("My uploads"), shown(detail, R.id.gvCollections));
		assertEquals(Arrays.asList("Lovely colours", "Thanks!"), shown(detail, R.id.lvComments));
		// The shown image keeps the uploaded width of 20.
		assertEquals(20, ContentListTest.image(detail.getWindow().getDecorView(), R.id.content_image).getWidth());

		// A second detail opened in the same test shows its own data and an empty comment list.
		ContentDetail harbour = openFromList("Harbour");
		assertEquals("Harbour", text(harbour, R.id.mobile_content_name));
		assertEquals(Collections.singletonList("port"), shown(harbour, R.id.gvTags));
		assertEquals(Collections.emptyList(), shown(harbour, R.id.lvComments));
		assertEquals(24, ContentListTest.image(harbour.getWindow().getDecorView(), R.id.content_image).getWidth());
	}

	@Test
	public void collectTagCommentAndShareDialogsOpenAndCloseAndTheMenuReloads() {
		int bob = service.addUser("bob", "pw", "13800000002", null).id;
		// Content added straight to the service, with no uploaded picture.
		service.addContent(bob, "Lighthouse", "I", 0, 0);
		ContentDetail detail = openFromList("Lighthouse");

		// The three arrays run in parallel: the view to tap, the title its dialog must show, and
		// the dialog button that closes it, alternating negative and positive.
		int[] views = { R.id.Content_Collect, R.id.Content_Add_Tag, R.id.Content_Comment, R.id.Content_Share };
		int[] titles = { R.string.Collection_Create_New_Collection, R.string.Tag_Add_Tags, R.string.Content_Comment,
				R.string.Share_Share };
		int[] buttons = { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE,
				DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE };
		for (int i = 0; i < views.length; i++) {
			detail.findViewById(views[i]).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(detail.getString(titles[i]), shadowOf(dialog).getTitle().toString());
			dialog.getButton(buttons[i]).performClick();
			// Drains the main looper so that work queued by the button runs before the check.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}

		// Menu items 2 and then 1 each reload the content; waiting for the progress dialog shows
		// that the load finished, and the name is unchanged.
		for (int item : new int[] { 2, 1 }) {
			shadowOf(detail).clickMenuItem(item);
			waitFor(() -> !detail.progressDialog.isShowing());
			assertEquals("Lighthouse", text(detail, R.id.mobile_content_name));
		}
	}
}
