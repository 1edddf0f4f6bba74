/*
 * Gives every Robolectric test a freshly reset app and a running local web service, plus helpers
 * that drive the UI. The static service is started lazily in the first @Before of a class, on the
 * port of the host setting, reset before each test and stopped after the class. A test that stops
 * it itself must also null it, so the next @Before starts another. waitFor and
 * openWhileTheServiceWaits pump the main looper, because background loaders post their results
 * there and nothing runs on it otherwise.
 */
package com.lanrivel.kuaitong;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;


import com.app.model.Item;
import com.app.model.User;
import com.lanrivel.contact.ContactDetail;
import com.lanrivel.server.WebService;
import com.lanrivel.session.AppState;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the service replacement once per class and gives every test a signed-out app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	/**
	 * Shared by all tests of a class; null means not started, which both the lazy start and
	 * stopService check.
	 */
	protected static WebService service;

	protected Application app;

	@AfterClass
	public static void stopService() {
		if (service != null) service.stop();
		service = null;
	}

	@Before
	public void signOut() {
		app = RuntimeEnvironment.getApplication();
		if (service == null) {
			// on the port that the app's host setting names
			service = WebService.start(Uri.parse(app.getString(R.string.host)).getPort());
		}
		// Reset even when just started, so each test begins from the same service state whatever
		// an earlier test added.
		service.reset();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Cleared so a check of the last sent SMS cannot see one sent by an earlier test.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		AppState.currentUser = new User();
		AppState.selectedUser = new User();
		AppState.session = new ContactDetail();
		AppState.currentContent = new Item();
		AppState.settings.clear();
		AppState.cache.clear();
	}

	/** Signs in on the sign-in screen as a user does. */
	protected static void signIn(AccountActivity activity, String name, String password) {
		activity.nameInput.setText(name);
		activity.passwordInput.setText(password);
		activity.findViewById(R.id.btnSignIn).performClick();
		// The sign-in finishes its activity only after the service answers on a background thread,
		// so the looper is pumped until then.
		waitFor(activity::isFinishing);
	}

	protected static void signIn(String name, String password) {
		signIn(Robolectric.buildActivity(AccountActivity.class).setup().get(), name, password);
	}

	/**
	 * Opens a screen while the service holds back its answers, and fails if the main thread is
	 * seen waiting for one: a screen fetches off the main thread and only shows on it.
	 */
	protected static <T> T openWhileTheServiceWaits(Supplier<T> open) {
		Thread main = Thread.currentThread();
		AtomicBoolean opened = new AtomicBoolean(), mainWaited = new AtomicBoolean();
		CountDownLatch holding = new CountDownLatch(1);
		// The holder takes the service's monitor first, so anything synchronizing on the service
		// blocks until it lets go. Meanwhile it samples the main thread's stack every 10 ms and
		// flags any frame from the http package, stopping once the screen is opened, a wait is
		// seen, or 10 s pass.
		Thread holder = new Thread(() -> {
			synchronized (service) {
				holding.countDown();
				long end = System.currentTimeMillis() + 10000;
				while (!opened.get() && !mainWaited.get() && System.currentTimeMillis() < end) {
					for (StackTraceElement frame : main.getStackTrace()) {
						if (frame.getClassName().startsWith("com.lanrivel.http.")) mainWaited.set(true);
					}
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		holder.start();
		T screen;
		try {
			// Opening only after the latch means the monitor is already held, so no request can
			// slip through first.
			holding.await();
			screen = open.get();
			// past the loaders' 100 ms start delay, then whatever they posted runs
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			opened.set(true);
			// Joining releases the monitor only after the check ends; the held requests then
			// proceed and the caller waits for them.
			holder.join();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		assertFalse("the main thread waited for the service", mainWaited.get());
		return screen;
	}

	/** Runs the main looper until the condition holds, as background threads post to it. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// Fails after 10 s rather than hanging the run.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more pass runs whatever was posted together with the change that made the condition
		// true.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
