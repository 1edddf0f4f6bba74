/*
 * Robolectric tests of AccountActivity that use the service set up by JobTestBase, seeded with
 * addUser. They cover sign-in, what is kept for the next start, automatic sign-in, the error
 * dialog, the one-time shortcut broadcast, the menu items, and how the fields and boxes enable
 * each other. Each test either drives the real sign-in click through signIn or builds the activity
 * itself and inspects its fields.
 */
package com.lanrivel.kuaitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.app.model.User;
import com.lanrivel.session.AppState;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AccountActivityTest extends JobTestBase {

	/**
	 * This builds the activity through setup, fills in both fields, sets the boxes, clicks
	 * sign-in, then waits for the outcome.
	 */
	private AccountActivity signIn(String name, String password, boolean remember, boolean keep) {
		AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
		activity.nameInput.setText(name);
		activity.passwordInput.setText(password);
		// typing a password ticks both boxes; the user may untick them
		activity.keepSignInBox.setChecked(keep);
		// Remember is set after keep on purpose: unticking remember also unticks keep, so signIn
		// with remember false always ends with keep false.
		activity.rememberBox.setChecked(remember);
		activity.findViewById(R.id.btnSignIn).performClick();
		// Success finishes the activity and failure hides the progress dialog, so waiting for
		// either covers both outcomes.
		waitFor(() -> activity.isFinishing() || !activity.pd.isShowing());
		return activity;
	}

	@Test
	public void signInStoresTheUserAndItsFlagsAndAStoredUserSignsInByItself() {
		service.addUser("alice", "secret", "13800000001", null);
		// A second user makes the test check that sign-in picked alice's id, not just any account.
		service.addUser("bob", "other", "13800000002", null);
		AccountActivity activity = signIn("alice", "secret", true, true);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("alice", AppState.currentUser.userName);
		assertEquals(service.user("alice").id, AppState.currentUser.userId);

		// Clearing AppState forces the next activity to rely on what AccountStore saved.
		AppState.currentUser = new User();
		// Only create runs, with no click, so filling the fields and signing in must both happen
		// during creation from the stored flags.
		AccountActivity again = Robolectric.buildActivity(AccountActivity.class).create().get();
		assertEquals("alice", again.nameInput.getText().toString());
		assertEquals("secret", again.passwordInput.getText().toString());
		assertTrue(again.rememberBox.isChecked());
		assertTrue(again.keepSignInBox.isChecked());
		waitFor(again::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertEquals("alice", AppState.currentUser.userName);
	}

	@Test
	public void withoutRememberNeitherPasswordNorAutoSignInIsKept() {
		service.addUser("bob", "other", "13800000002", null);
		signIn("bob", "other", false, false);
		AppState.currentUser = new User();
		AccountActivity again = Robolectric.buildActivity(AccountActivity.class).setup().get();
		assertEquals("bob", again.nameInput.getText().toString());
		// Remember was off, so AccountStore stored a null password, and the field comes back
		// empty.
		assertEquals("", again.passwordInput.getText().toString());
		assertFalse(again.rememberBox.isChecked());
		// The activity staying open shows that no automatic sign-in happens without
		// keep-signed-in.
		assertFalse(again.isFinishing());
	}

	@Test
	public void aWrongPasswordShowsTheErrorDialog() {
		service.addUser("alice", "secret", "13800000001", null);
		AccountActivity activity = signIn("alice", "wrong", true, false);
		assertFalse(activity.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog's title and message must equal the two string resources exactly.
		assertEquals(activity.getString(R.string.errorLoginTitle), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.errrorLogin), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void aboutExitAndTheShortcutAskedForOnce() {
		service.addUser("alice", "secret", "13800000001", null);
		AccountActivity activity = signIn("alice", "secret", false, false);
		// The first sign-in broadcasts a shortcut request whose target must be ContactList and
		// must resolve to an activity of this package.
		List<Intent> asked = shadowOf(app).getBroadcastIntents();
		assertTrue(asked.size() > 0);
		Intent shortcut = asked.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(ContactList.class.getName(), shortcut.getComponent().getClassName());
		assertNotNull(app.getPackageManager().resolveActivity(shortcut, 0));
		// Clearing the broadcasts lets the next check prove that a second start asks for the
		// shortcut again nowhere.
		shadowOf(app).clearBroadcastIntents();

		ActivityController<AccountActivity> second = Robolectric.buildActivity(AccountActivity.class).setup();
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		// Menu item 6 opens the about dialog, which its OK button closes, and item 7 finishes the
		// activity.
		second.get().onOptionsItemSelected(new RoboMenuItem(6));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.about_ok_button).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		second.get().onOptionsItemSelected(new RoboMenuItem(7));
		assertTrue(second.get().isFinishing());
	}

	@Test
	public void buttonStatesFollowTheFieldsAndBoxes() {
		// With nothing typed, only the name field is enabled.
		AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
		assertFalse(activity.passwordInput.isEnabled());
		assertFalse(activity.rememberBox.isEnabled());
		assertFalse(activity.keepSignInBox.isEnabled());
		assertFalse(activity.findViewById(R.id.btnSignIn).isEnabled());

		// Each field enables the next: a name enables the password field, and a password enables
		// both boxes and the button.
		activity.nameInput.setText("alice");
		assertTrue(activity.passwordInput.isEnabled());
		assertFalse(activity.rememberBox.isEnabled());
		activity.passwordInput.setText("secret");
		assertTrue(activity.rememberBox.isEnabled());
		assertTrue(activity.keepSignInBox.isEnabled());
		assertTrue(activity.findViewById(R.id.btnSignIn).isEnabled());

		// Unticking remember unticks keep and disables it too.
		activity.rememberBox.setChecked(false);
		assertFalse(activity.keepSignInBox.isChecked());
		assertFalse(activity.keepSignInBox.isEnabled());
		activity.rememberBox.setChecked(true);
		activity.keepSignInBox.setChecked(true);
		// Clearing the password unticks both boxes and disables sign-in again.
		activity.passwordInput.setText("");
		assertFalse(activity.rememberBox.isChecked());
		assertFalse(activity.keepSignInBox.isChecked());
		assertFalse(activity.findViewById(R.id.btnSignIn).isEnabled());
	}

	@Test
	public void aUserIsValidOnlyWithANameAndAPositiveId() {
		User user = new User();
		// A new User fails isValid, yet setting only the name makes it valid. So an empty name
		// still counts as a name, and the default userId passes the id check, while a userId of 0
		// fails it.
		assertFalse(user.isValid());
		user.userName = "";
		assertTrue(user.isValid());
		user.userId = 0;
		assertFalse(user.isValid());
	}
}
