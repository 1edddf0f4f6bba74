/*
 * Drives the media player, name-input and login screens in Robolectric and checks what each one
 * does when it opens or is used. The play helper starts the player with a "media" extra and then
 * fires surfaceCreated on every callback the fake surface holder has collected. The test then
 * reads the player's prompt toasts, runs the surface destroy and create cycle on one player,
 * clicks the name-input return button and looks at the login content frame.
 */
package com.lanrivel.kuaitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class OtherScreensTest extends JobTestBase {

	/** Opens the player for that media kind and lets the device create its surface. */
	private static ActivityController<MyMediaPlayer> play(int media) {
		// setup() takes the activity through create, start and resume, so the "media" extra has
		// been read by the time the surface is created.
		ActivityController<MyMediaPlayer> player = Robolectric.buildActivity(MyMediaPlayer.class,
				new Intent().putExtra("media", media)).setup();
		SurfaceView surface = (SurfaceView) player.get().findViewById(R.id.surface);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// Robolectric's fake holder never creates a surface by itself, so each registered callback
		// is called by hand; without this the screen would never see surfaceCreated.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
		return player;
	}

	@Test
	public void mediaPlayerNameInputAndLoginScreensOpenAndDoWhatTheirCodeDoes() {
		// media 4 asks for a file path on the sdcard, media 5 for a URL; others say nothing
		ActivityController<MyMediaPlayer> file = play(4);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("your media file path"));
		assertFalse(file.get().isFinishing());
		// leaving and coming back gives the screen a new surface: the first player is released
		MediaPlayer first = ReflectionHelpers.getField(file.get(), "mediaPlayer");
		SurfaceHolder holder = ((SurfaceView) file.get().findViewById(R.id.surface)).getHolder();
		// These are the activity's own SurfaceHolder.Callback methods, called directly to stand in
		// for leaving the screen and coming back.
		file.get().surfaceDestroyed(holder);
		file.get().surfaceCreated(holder);
		// ShadowMediaPlayer reports END only after release(), so this shows the first player was
		// released and not just stopped.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		file.destroy();
		play(5);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("your media file URL"));
		// Clearing the toast record means the null check below proves that media 0 posted no
		// toast, rather than finding the one left by media 5.
		ShadowToast.reset();
		assertFalse(play(0).get().isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());

		// the name-input screen closes on its return button
		DirNameInputActivity input = Robolectric.buildActivity(DirNameInputActivity.class).setup().get();
		((EditText) input.findViewById(R.id.subactivity_edit_returnvalue)).setText("photos");
		assertFalse(input.isFinishing());
		input.findViewById(R.id.subactivity_cmd_return).performClick();
		assertTrue(input.isFinishing());

		// the plain Login screen shows its (empty) layout and stays open
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		ViewGroup content = (ViewGroup) login.findViewById(android.R.id.content);
		// A single child in the content frame is the inflated layout, so the screen was set up
		// even though that layout shows nothing.
		assertEquals(1, content.getChildCount());
		assertFalse(login.isFinishing());
	}
}
