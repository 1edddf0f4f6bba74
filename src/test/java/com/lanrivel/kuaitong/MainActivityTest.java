/*
 * Covers the start screen. On launch it requests sign-in with request code 0 and leaves everything
 * unchanged when that is cancelled. After a successful sign-in it takes the user's name as its
 * title and requests the map with code 1. Its grid lists every launcher entry the package manager
 * resolves. The search box opens a content list limited to matching names, while blank text starts
 * nothing; the list helpers come from ContentListTest.
 */
package com.lanrivel.kuaitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends JobTestBase {

	private MainActivity launch() {
		// Built as the launcher would start it, with the MAIN action and LAUNCHER category.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, MainActivity.class.getName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	@Test
	public void startAsksForSignInThenShowsTheUserAndOpensTheMap() {
		service.addUser("alice", "secret", "13800000001", null);
		service.addUser("bob", "hunter2", "13800000002", null);

		// a cancelled sign-in changes nothing
		MainActivity cancelled = launch();
		Intent ask = shadowOf(cancelled).getNextStartedActivityForResult().intent;
		// Cleared so the later null check sees only starts caused by the cancelled result.
		shadowOf(cancelled).clearNextStartedActivities();
		CharSequence title = cancelled.getTitle();
		shadowOf(cancelled).receiveResult(ask, Activity.RESULT_CANCELED, null);
		assertEquals(title, cancelled.getTitle());
		assertNull(shadowOf(cancelled).getNextStartedActivity());

		// the grid shows the device's launcher entries: this app's and one more
		ResolveInfo notes = new ResolveInfo();
		notes.activityInfo = new ActivityInfo();
		notes.activityInfo.packageName = "com.example.notes";
		notes.activityInfo.name = "com.example.notes.Notes";
		notes.activityInfo.applicationInfo = new ApplicationInfo();
		notes.activityInfo.applicationInfo.packageName = "com.example.notes";
		// Registers a second launcher entry, so with this app's own the grid holds two.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER), notes);
		MainActivity main = launch();
		assertEquals("", ((EditText) main.findViewById(R.id.etSearch)).getText().toString());
		GridView grid = main.findViewById(R.id.gvMain);
		assertEquals(2, grid.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			// Each cell is an ImageView showing the entry's icon.
			assertNotNull(((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable());
		}
		ShadowActivity.IntentForResult signInRequest = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(AccountActivity.class.getName(), signInRequest.intent.getComponent().getClassName());
		assertEquals(0, signInRequest.requestCode);

		AccountActivity signIn = Robolectric.buildActivity(AccountActivity.class, signInRequest.intent).setup().get();
		signIn.nameInput.setText("bob");
		signIn.passwordInput.setText("hunter2");
		signIn.findViewById(R.id.btnSignIn).performClick();
		waitFor(signIn::isFinishing);
		// The sign-in's result is handed back by hand, since nothing passes it between activities
		// here.
		shadowOf(main).receiveResult(signInRequest.intent, shadowOf(signIn).getResultCode(),
				shadowOf(signIn).getResultIntent());

		assertEquals("bob", main.getTitle().toString());
		ShadowActivity.IntentForResult mapRequest = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MyMapActivity.class.getName(), mapRequest.intent.getComponent().getClassName());
		assertEquals(1, mapRequest.requestCode);
	}

	@Test
	public void searchListsTheContentsNamedLikeTheTypedTextAndBlankTextStartsNothing() {
		int alice = service.addUser("alice", "secret", "13800000001", null).id;
		int bob = service.addUser("bob", "hunter2", "13800000002", null).id;
		service.addContent(alice, "Black cat", "I", 0, 0);
		service.addContent(bob, "Dog days", "I", 0, 0);
		service.addContent(bob, "Cat food", "T", 0, 0);
		MainActivity main = launch();
		shadowOf(main).clearNextStartedActivities();
		EditText searchBox = main.findViewById(R.id.etSearch);

		// Text made only of spaces counts as blank.
		searchBox.setText("   ");
		main.findViewById(R.id.btnSearch).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());

		searchBox.setText("cat");
		main.findViewById(R.id.btnSearch).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(20, search.getIntExtra("CONTENT_LIST_TYPE", 0));
		ContentList list = ContentListTest.open(search);
		// The title holds the search text and page 1/1. Matching ignores case, so both names
		// containing cat are listed, the later-added Cat food first, and Dog days is left out.
		assertEquals("cat 1/1", list.getTitle().toString());
		assertEquals(Arrays.asList("Cat food", "Black cat"), ContentListTest.titles(list));
		assertEquals("bob", ContentListTest.text(ContentListTest.row(list, 0), R.id.create_by));
		// paging a search stays in its results
		ContentListTest.page(list, 2);
		assertEquals(Arrays.asList("Cat food", "Black cat"), ContentListTest.titles(list));

		// the image list opened next is no search: its title names none
		ContentList images = ContentListTest.tapGrid(main, 6);
		assertEquals(" 1/1", images.getTitle().toString());
		assertEquals(Arrays.asList("Dog days", "Black cat"), ContentListTest.titles(images));
	}
}
