/*
 * Drives the file browser activity under Robolectric inside a temporary folder. Helpers read the
 * row names from the list adapter, tap a row by name while allowing for the list header, and walk
 * down from the root one folder at a time, checking the title at the end. The tests build folders
 * of sample files and check the row order and the icon resource each row was made from. They then
 * navigate with the "." and ".." rows and pick a file, which finishes the activity with the file's
 * absolute path as the result intent's action.
 */
package com.lanrivel.kuaitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import com.lanrivel.kuaitong.iconlist.IconItem;

public class AndroidFileBrowserTest extends JobTestBase {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Casts each adapter item to IconItem and collects its name in adapter order, which is the
	 * order the tests compare against the expected sort.
	 */
	static List<String> names(AndroidFileBrowser browser) {
		ListAdapter adapter = browser.getListAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) names.add(((IconItem) adapter.getItem(i)).getName());
		return names;
	}

	/** Taps the row showing name; the list's first row is its header. */
	static void click(AndroidFileBrowser browser, String name) {
		int index = names(browser).indexOf(name);
		assertTrue(name + " in " + names(browser), index >= 0);
		ListView list = browser.getListView();
		// Adapter index and list position differ by one because the header takes position 0, so
		// adapter index 2 is clicked at list position 3.
		list.performItemClick(null, index + 1, list.getItemIdAtPosition(index + 1));
	}

	/** Walks from the root down to dir, one folder row at a time. */
	static void open(AndroidFileBrowser browser, File dir) {
		String shown = "/";
		// substring(1) drops the leading slash, so /tmp/x yields the parts tmp and x; rows at the
		// root show bare names, while deeper folders show names with a slash in front.
		for (String part : dir.getAbsolutePath().substring(1).split("/")) {
			click(browser, shown.equals("/") ? part : "/" + part);
			// shown tracks the folder now open so that the next label can be chosen: after tmp it
			// becomes /tmp, not //tmp.
			shown = shown + (shown.equals("/") ? "" : "/") + part;
		}
		// The title joins the absolute path and the app name, so this proves that the walk ended
		// in dir.
		assertEquals(dir.getAbsolutePath() + " :: " + browser.getString(R.string.app_name), browser.getTitle());
	}

	private static int icon(AndroidFileBrowser browser, String name) {
		// Robolectric's shadow records which drawable resource the icon was built from; the index
		// comes from names without the header offset because this reads the adapter, not the list
		// view.
		return shadowOf(((IconItem) browser.getListAdapter().getItem(names(browser).indexOf(name))).getIcon())
				.getCreatedFromResId();
	}

	/**
	 * Names starting with dir become empty folders and every other name becomes a file whose bytes
	 * are its own name; the folder is always called pick under the rule's root.
	 */
	private File folder(String... files) throws IOException {
		File dir = temp.newFolder("pick");
		for (String file : files) {
			File f = new File(dir, file);
			if (file.startsWith("dir")) f.mkdir();
			else Files.write(f.toPath(), file.getBytes());
		}
		return dir;
	}

	@Test
	public void browseFoldersWithIconsAndPickAFile() throws IOException {
		File dir = folder("a.jpg", "b.zip", "c.mp3", "d.html", "e.txt", "dir1");
		// dir1 gets one file so that descending into it shows a known listing.
		new File(dir, "dir1/inner.gif").createNewFile();
		AndroidFileBrowser browser = Robolectric.buildActivity(AndroidFileBrowser.class).setup().get();
		open(browser, dir);

		// Folders are not grouped first: /dir1 sorts between /d.html and /e.txt by plain name.
		assertEquals(Arrays.asList(".", "..", "/a.jpg", "/b.zip", "/c.mp3", "/d.html", "/dir1", "/e.txt"), names(browser));
		assertEquals(R.drawable.folder, icon(browser, "."));
		assertEquals(R.drawable.uponelevel, icon(browser, ".."));
		assertEquals(R.drawable.image, icon(browser, "/a.jpg"));
		assertEquals(R.drawable.packed, icon(browser, "/b.zip"));
		assertEquals(R.drawable.audio, icon(browser, "/c.mp3"));
		assertEquals(R.drawable.webtext, icon(browser, "/d.html"));
		assertEquals(R.drawable.folder, icon(browser, "/dir1"));
		assertEquals(R.drawable.text, icon(browser, "/e.txt"));

		click(browser, "/dir1");
		assertEquals(Arrays.asList(".", "..", "/inner.gif"), names(browser));
		// Tapping "." reloads the same folder, so the listing is unchanged.
		click(browser, ".");
		assertEquals(Arrays.asList(".", "..", "/inner.gif"), names(browser));
		// ".." leads back to pick, whose eight rows are checked by count.
		click(browser, "..");
		assertEquals(8, names(browser).size());
		assertFalse(browser.isFinishing());

		// Unlike a folder, a tapped file ends the activity with RESULT_OK.
		click(browser, "/e.txt");
		assertTrue(browser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
		assertEquals(new File(dir, "e.txt").getAbsolutePath(), shadowOf(browser).getResultIntent().getAction());
	}

	@Test
	public void namesAreRelativeToTheFolderAndSortedWithTheNavigationRows() throws IOException {
		File dir = folder("b.txt", "B.txt", "dir2", "photo.JPG");
		AndroidFileBrowser browser = Robolectric.buildActivity(AndroidFileBrowser.class).setup().get();
		// at the root: no up-one-level row, names without the leading slash
		List<String> root = names(browser);
		assertEquals(".", root.get(0));
		assertFalse(root.contains(".."));
		// split("/")[1] is the first path component after the leading slash, for example tmp in
		// /tmp/junit1/pick, and the root must list it without a slash.
		assertTrue(root.contains(dir.getAbsolutePath().split("/")[1]));
		// a tap on a root row joins "/" and the name again
		open(browser, dir);
		// plain string order: "." and ".." first, capitals before small letters; endings match case
		assertEquals(Arrays.asList(".", "..", "/B.txt", "/b.txt", "/dir2", "/photo.JPG"), names(browser));
		assertEquals(R.drawable.text, icon(browser, "/photo.JPG"));
		// up, folder by folder, to the root, which has no up row
		for (int level = dir.getAbsolutePath().split("/").length - 1; level > 0; level--) click(browser, "..");
		// Once the walk reaches the root, the title shows only the slash before the app name.
		assertEquals("/ :: " + browser.getString(R.string.app_name), browser.getTitle());
		assertFalse(names(browser).contains(".."));
	}
}
