package com.lanrivel.kuaitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import com.lanrivel.session.AppState;

public class AccountActivityTest extends JobTestBase {

	private AccountActivity signIn(String name, String password, boolean remember, boolean keep) {
		AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
		activity.nameInput.setText(name);
		activity.passwordInput.setText(password);
		// typing a password ticks both boxes; the user may untick them
		activity.keepSignInBox.setChecked(keep);
		activity.rememberBox.setChecked(remember);
		activity.findViewById(R.id.btnSignIn).performClick();
		waitFor(() -> activity.isFinishing() || activity.pd != null && !activity.pd.isShowing());
		return activity;
	}

	@Test
	public void signInStoresTheUserAndItsFlagsAndANewScreenPrefillsThem() {
		service.addUser("alice", "secret", "13800000001", null);
		AccountActivity activity = signIn("alice", "secret", true, true);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
		assertEquals("alice", AppState.currentUser.userName);

		AppState.currentUser = new com.app.model.User();
		AccountActivity again = Robolectric.buildActivity(AccountActivity.class).create().get();
		assertEquals("alice", again.nameInput.getText().toString());
		assertEquals("secret", again.passwordInput.getText().toString());
		assertTrue(again.rememberBox.isChecked());
		assertTrue(again.keepSignInBox.isChecked());
	}
}
