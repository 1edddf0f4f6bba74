/*
 * Runs the Upload screen end to end against the test service, with alice signed in and a second
 * user, bob, present. It first checks that the screen lists only alice's one collection and offers
 * eight categories. Then it checks the two validation errors in order, picks the file through a
 * real AndroidFileBrowser activity whose result is handed back by hand, and sets the category and
 * share level. After the upload it checks the stored content row and file bytes, which collection
 * got the id, and that the screen then opens the uploads page in a browser.
 */
package com.lanrivel.kuaitong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.lanrivel.server.Store;

public class UploadTest extends JobTestBase {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Expects the click to raise a dialog. It dismisses the dialog so a later call sees a fresh
	 * one, then returns the dialog's message.
	 */
	private static String clickUploadForError(Upload upload) {
		upload.findViewById(R.id.btnUpload).performClick();
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void uploadAPickedFileIntoTheSignedInUsersCollection() throws Exception {
		// Bob exists only so the test can show that the upload lands in alice's collection alone
		// and bob's stays empty.
		Store.User bob = service.addUser("bob", "pw-bob", "13800000002", null);
		Store.User alice = service.addUser("alice", "secret", "13800000001", null);
		File dir = temp.newFolder("up");
		File picture = new File(dir, "lake.jpg");
		// Arbitrary bytes, compared byte for byte with what the service stores.
		byte[] bytes = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4 };
		Files.write(picture.toPath(), bytes);
		signIn("alice", "secret");

		Upload upload = openWhileTheServiceWaits(() -> Robolectric.buildActivity(Upload.class).setup().get());
		// The screen shows a progress dialog while it loads collections; the spinners are only
		// filled once it closes.
		waitFor(() -> !upload.progressDialog.isShowing());
		Spinner collections = (Spinner) upload.findViewById(R.id.spCollections);
		assertEquals(1, collections.getAdapter().getCount());
		assertEquals("My uploads", collections.getAdapter().getItem(0));
		Spinner category = (Spinner) upload.findViewById(R.id.spCategorize);
		assertEquals(8, category.getAdapter().getCount());

		// the two mistakes the screen checks: no name, then no file
		assertEquals(upload.getString(R.string.upload_input_name), clickUploadForError(upload));
		((EditText) upload.findViewById(R.id.etContentName)).setText("lake");
		((EditText) upload.findViewById(R.id.etContentDescription)).setText("the lake at dawn");
		((EditText) upload.findViewById(R.id.etTagName)).setText("water");
		assertEquals(upload.getString(R.string.upload_choose_file), clickUploadForError(upload));

		upload.findViewById(R.id.btnFile).performClick();
		// The file button starts the browser for a result. The test builds that activity itself
		// from the same intent, so it can pass the browser's result back to the screen.
		Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(AndroidFileBrowser.class.getName(), pick.getComponent().getClassName());
		AndroidFileBrowser browser = Robolectric.buildActivity(AndroidFileBrowser.class, pick).setup().get();
		AndroidFileBrowserTest.open(browser, dir);
		AndroidFileBrowserTest.click(browser, "/lake.jpg");
		shadowOf(upload).receiveResult(pick, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		// The picked file's absolute path is what the screen shows and later uploads; its base
		// name becomes the stored original name.
		assertEquals(picture.getAbsolutePath(), upload.contentFileInput.getText().toString());

		assertEquals("Image", category.getAdapter().getItem(4));
		// Category index 4 ("Image") is stored as type "I", and the second child of the personal
		// radio group is stored as share level 1, as the assertions below check.
		category.setSelection(4);
		((RadioGroup) upload.findViewById(R.id.rgPersonal)).getChildAt(1).performClick();
		upload.findViewById(R.id.btnUpload).performClick();
		waitFor(() -> !upload.progressDialog.isShowing());

		List<Store.Content> contents = service.contents();
		assertEquals(1, contents.size());
		Store.Content content = contents.get(0);
		assertEquals("lake", content.name);
		assertEquals("the lake at dawn", content.description);
		assertEquals("I", content.type);
		assertEquals(1, content.shareLevel);
		assertEquals(alice.id, content.createBy);
		assertEquals("lake.jpg", content.originalName);
		// The stored file lives at the content's folder joined to its file name with a slash.
		assertArrayEquals(bytes, service.file(content.folder + "/" + content.file));
		assertTrue(service.collections("alice").get(0).contentIds.contains(content.id));
		assertTrue(service.collections("bob").get(0).contentIds.isEmpty());

		// After a successful upload the screen opens host_url plus MyUpload.jsp with ACTION_VIEW.
		Intent browse = shadowOf(upload).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(upload.getString(R.string.host_url) + "MyUpload.jsp", browse.getDataString());
	}
}
