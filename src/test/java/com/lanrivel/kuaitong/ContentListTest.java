/*
 * Tests the content list opened from the main grid. Each grid position starts a ContentList for
 * one content type, which loads a page of ten from the test service under a progress dialog. The
 * static helpers are shared with the detail tests: uploadImage posts a real JPEG the way the
 * upload screen does, content finds a stored item by name, and open, page, row, text, image and
 * titles drive and read the list. The tests check paging and its bounds, row fields and
 * thumbnails, the detail intent, and the mapping from grid positions to type letters.
 */
package com.lanrivel.kuaitong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.http.HttpUtil;
import com.lanrivel.server.Store;
import com.lanrivel.session.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ContentListTest extends JobTestBase {

	/** An image content as the upload screen posts it: a JPEG of that size, tags, the user's collection. */
	static int uploadImage(String user, String name, String tags, int width, int height) throws IOException {
		// The JPEG goes into the app's cache directory under the content's name, so uploading the
		// same name twice overwrites the earlier file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Compresses an ARGB bitmap of the requested size at quality 90; later checks read
			// this width and height back from the thumbnail.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Hashtable<String, String> form = new Hashtable<String, String>();
		form.put("contentName", name);
		form.put("contentDescription", name + " by " + user);
		form.put("contentType", "I");
		form.put("tagName", tags);
		form.put("contentShareLevel", "10");
		// Uses the first collection the service lists for the user, which the detail test expects
		// to see as My uploads.
		form.put("collectionID", String.valueOf(service.collections(user).get(0).id));
		// Posts to the URL formed by joining the host_url and create_content_url string resources.
		HttpUtil.uploadFile(RuntimeEnvironment.getApplication().getString(R.string.host_url)
				+ RuntimeEnvironment.getApplication().getString(R.string.create_content_url), file.getPath(), form);
		// Returns the id the service assigned, found again by name.
		return content(name).id;
	}

	static Store.Content content(String name) {
		for (Store.Content c : service.contents()) {
			if (c.name.equals(name)) return c;
		}
		// A missing name fails the test with the name as its message; among duplicates, the first
		// one listed wins.
		throw new AssertionError(name);
	}

	static MainActivity home() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clears activities started during setup, so getNextStartedActivity then returns the one a
		// grid tap starts.
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	/** Taps a grid position as the user does and opens the list it starts. */
	static ContentList tapGrid(MainActivity main, int position) {
		((GridView) main.findViewById(R.id.gvMain)).performItemClick(null, position, position);
		return open(shadowOf(main).getNextStartedActivity());
	}

	static ContentList open(Intent intent) {
		ContentList list = openWhileTheServiceWaits(() -> Robolectric.buildActivity(ContentList.class, intent).setup().get());
		// Returns only after the progress dialog closes, so the page has loaded.
		waitFor(() -> !list.progressDialog.isShowing());
		return list;
	}

	static void page(ContentList list, int menuItem) {
		// Menu item 1 goes back a page and item 2 goes forward, as the paging test shows.
		shadowOf(list).clickMenuItem(menuItem);
		waitFor(() -> !list.progressDialog.isShowing());
	}

	static View row(ContentList list, int position) {
		return list.getListAdapter().getView(position, null, list.getListView());
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static Bitmap image(View view, int id) {
		return ((BitmapDrawable) ((ImageView) view.findViewById(id)).getDrawable()).getBitmap();
	}

	static List<String> titles(ContentList list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getListAdapter().getCount(); i++) {
			titles.add(text(row(list, i), R.id.content_name));
		}
		return titles;
	}

	@Test
	public void imagesFromTheGridArePagedShownWithCreatorsAndThumbnailsAndARowOpensItsDetail() throws IOException {
		int bob = service.addUser("bob", "pw", "13800000002", null).id;
		service.addUser("alice", "pw", "13800000001", null);
		uploadImage("alice", "Sunset", "sea", 20, 10);
		for (int i = 1; i <= 11; i++) {
			service.addContent(bob, "Photo " + i, "I", 0, 0);
		}
		service.addContent(bob, "Chess", "G", 0, 0);

		ContentList list = tapGrid(home(), 6);
		// The title shows page/pages: Sunset and eleven photos make 12 images, which at ten a page
		// fill 2 pages; Chess is a game and is not counted.
		assertEquals(" 1/2", list.getTitle().toString());
		assertEquals(10, list.getListAdapter().getCount());
		View first = row(list, 0);
		// Newest first: Photo 11 was the last image added.
		assertEquals("Photo 11", text(first, R.id.content_name));
		assertEquals("Image", text(first, R.id.content_type));
		assertEquals("bob", text(first, R.id.create_by));
		assertEquals(content("Photo 11").createDate, text(first, R.id.create_date));
		// no picture of its own: the type's placeholder icon from the service
		assertEquals(32, image(first, R.id.content_image).getWidth());

		page(list, 2);
		assertEquals(" 2/2", list.getTitle().toString());
		// The second page holds the remaining two, oldest last.
		assertEquals(Arrays.asList("Photo 1", "Sunset"), titles(list));
		View sunset = row(list, 1);
		assertEquals("alice", text(sunset, R.id.create_by));
		// the small copy of the uploaded picture
		assertEquals(20, image(sunset, R.id.content_image).getWidth());
		assertEquals(10, image(sunset, R.id.content_image).getHeight());

		// next on the last page stays there, back on the first page too
		page(list, 2);
		assertEquals(" 2/2", list.getTitle().toString());
		page(list, 1);
		assertEquals(" 1/2", list.getTitle().toString());
		page(list, 1);
		assertEquals(" 1/2", list.getTitle().toString());
		// Back on page one, the first row is again Photo 11.
		assertEquals("Photo 11", text(row(list, 0), R.id.content_name));

		page(list, 2);
		// sunset is the row view captured earlier on page 2; returning to page 2 puts Sunset at
		// position 1 again.
		list.getListView().performItemClick(sunset, 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ContentDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(content("Sunset").id, detail.getIntExtra("MOBILE_CONTENT_ID", 0));
		// The tap also stores the chosen content in the shared app state.
		assertEquals("Sunset", AppState.currentContent.getTitle());
	}

	@Test
	public void eachGridPositionListsItsContentTypeWithItsTypeName() {
		int bob = service.addUser("bob", "pw", "13800000002", null).id;
		// a text log from the map: no type of the grid, no picture
		service.addContent(bob, "note", "L", 0, 0);
		List<String> letters = Arrays.asList("S", "G", "R", "V", "I", "D", "B", "T");
		for (String letter : letters) {
			service.addContent(bob, "kind " + letter, letter, 0, 0);
		}
		MainActivity main = home();

		// position 1 lists every type, newest first, each row named by its type
		ContentList all = tapGrid(main, 1);
		// Each letter's title is inserted at the front, so the expected list is the kinds in
		// reverse order followed by note, newest first.
		List<String> expected = new ArrayList<String>(Collections.singletonList("note"));
		for (String letter : letters) {
			expected.add(0, "kind " + letter);
		}
		assertEquals(expected, titles(all));
		List<String> typeNames = new ArrayList<String>();
		for (int i = 0; i < 8; i++) {
			typeNames.add(text(row(all, i), R.id.content_type));
		}
		// The type names are compared exactly as the screen spells them.
		assertEquals(Arrays.asList("Theme", "Book", "Document", "Image", "Vedio", "Audio", "Game", "Appliaction"),
				typeNames);
		// the log row shows the default icon, not the row before it's picture
		assertEquals(48, image(row(all, 8), R.id.content_image).getWidth());

		// positions 2 to 9 each send one contentType letter
		String[] byPosition = { "S", "G", "R", "V", "I", "B", "T", "D" };
		// byPosition[position - 2] gives the letter for each grid position; for example, position
		// 7 sends B and position 9 sends D, an order that differs from the letters list.
		for (int position = 2; position <= 9; position++) {
			assertEquals("position " + position, Collections.singletonList("kind " + byPosition[position - 2]),
					titles(tapGrid(main, position)));
		}
	}
}
