/*
 * Walks the registration screen from the sign-in screen: prefill from the device, photo pick, form
 * checks in a fixed order, SMS code check and the upload to the service. The helpers pick a photo
 * through the crop picker result, read the last sent SMS and type a code into the latest dialog.
 * The tests fix the order: submit sends an SMS with verificationCode, and only the matching code
 * in the dialog creates the user, stores the JPEG photo and returns RESULT_OK to the sign-in
 * screen, which refills the name. A taken name ends with the fail toast and leaves the existing
 * user unchanged.
 */
package com.lanrivel.kuaitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.lanrivel.server.Store;
import com.lanrivel.session.AppState;

public class RegisterActivityTest extends JobTestBase {

	private static String sentSms() {
		// Returns null when no SMS has been sent, so the tests can check that a failed submit sent
		// nothing.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() == null ? null
				: shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
	}

	private static void pickPhoto(RegisterActivity register) {
		register.findViewById(R.id.photoButton).performClick();
		Intent picker = shadowOf(register).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		assertEquals("true", picker.getStringExtra("crop"));
		// The picker result returns a 128×128 bitmap under "data", the extra that a crop result
		// carries.
		shadowOf(register).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888)));
	}

	private static void enterCode(RegisterActivity register, String code) {
		// Submit shows the code-entry dialog, so the latest dialog is the one holding the code
		// field.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etInviteMobile)).setText(code);
		dialog.findViewById(R.id.btnInvite).performClick();
	}

	@Test
	public void registerWithPhotoAndSmsCodeCreatesTheUserAndRefillsTheSignInName() {
		service.addUser("alice", "secret", "13800000001", null);
		// the device knows its number and a Google account; the push registration is stored
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13900000009");
		shadowOf(AccountManager.get(app)).addAccount(new Account("lin@mail.example", "com.google"));
		app.getSharedPreferences("com.lanrivel.kuaitong", 0).edit().putString("deviceRegistrationID", "push-lin").commit();

		AccountActivity signIn = Robolectric.buildActivity(AccountActivity.class).setup().get();
		signIn.findViewById(R.id.tvRegister).performClick();
		Intent registerIntent = shadowOf(signIn).getNextStartedActivityForResult().intent;
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, registerIntent).setup().get();
		assertEquals("13900000009", register.mobileInput.getText().toString());
		assertEquals("lin@mail.example", register.emailInput.getText().toString());
		// The prefilled number and account must not appear in any log line.
		for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
			assertFalse(line.msg, line.msg.contains("13900000009") || line.msg.contains("lin@mail.example"));
		}

		pickPhoto(register);
		assertEquals(View.VISIBLE, register.findViewById(R.id.photoImage).getVisibility());
		assertEquals(View.GONE, register.findViewById(R.id.photoButton).getVisibility());
		register.userNameInput.setText("lin");
		register.passwordInput.setText("pw1234");
		RadioGroup sex = (RadioGroup) register.findViewById(R.id.rgSex);
		// The second radio button is the one that produces sex "F" on the stored user.
		sex.getChildAt(1).performClick();
		register.findViewById(R.id.btnRegister).performClick();

		assertEquals("13900000009", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// Keeps the first run of digits and drops the rest: "code 4821 ..." gives "4821".
		String code = sentSms().replaceAll("\\D*(\\d+).*", "$1");
		assertEquals(register.verificationCode, code);
		// The wrong code (one extra digit) shows the error toast, keeps the dialog open and
		// creates no user.
		enterCode(register, code + "1");
		assertEquals("确认码不正确！", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(service.user("lin"));

		enterCode(register, code);
		// Registration ends asynchronously, so the test waits for the screen to finish.
		waitFor(register::isFinishing);
		assertEquals(app.getString(R.string.register_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		Store.User lin = service.user("lin");
		assertEquals(AppState.md5("pw1234"), lin.passwordMd5);
		assertEquals("13900000009", lin.mobile);
		assertEquals("lin@mail.example", lin.email);
		assertEquals("F", lin.sex);
		assertEquals("push-lin", lin.pushId);
		byte[] photo = service.file("photo/" + lin.photo);
		assertNotNull(photo);
		// 0xFF 0xD8 starts every JPEG, so the photo was uploaded as a JPEG.
		assertEquals((byte) 0xFF, photo[0]);
		assertEquals((byte) 0xD8, photo[1]);
		// The existing user's photo stays empty; the upload is linked only to the new account.
		assertTrue(service.user("alice").photo.isEmpty());

		// The result is passed back to the sign-in screen by hand, and it fills the name field
		// from it.
		shadowOf(signIn).receiveResult(registerIntent, shadowOf(register).getResultCode(),
				shadowOf(register).getResultIntent());
		assertEquals("lin", signIn.nameInput.getText().toString());
	}

	@Test
	public void submitReportsTheFirstMissingFieldInOrderPhotoNameMobileEmailPassword() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The email field is cleared so that its check is reached whatever setup may have filled
		// in.
		register.emailInput.setText("");
		int[] expected = { R.string.register_no_photo, R.string.register_no_username, R.string.register_no_mobile,
				R.string.register_no_email, R.string.register_no_password };
		// Each submit reports only the first empty field and sends no SMS; that field is then
		// filled, so the next submit moves one step on.
		for (int step = 0; step < expected.length; step++) {
			register.findViewById(R.id.btnRegister).performClick();
			assertEquals(app.getString(expected[step]), ShadowToast.getTextOfLatestToast());
			assertNull(sentSms());
			switch (step) {
			case 0: pickPhoto(register); break;
			case 1: register.userNameInput.setText("lin"); break;
			case 2: register.mobileInput.setText("13900000009"); break;
			case 3: register.emailInput.setText("lin@mail.example"); break;
			case 4: register.passwordInput.setText("pw1234"); break;
			}
		}
		ShadowToast.reset();
		register.findViewById(R.id.btnRegister).performClick();
		// With every field filled, submit shows no toast and sends the SMS with verificationCode.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(sentSms().contains(register.verificationCode));
	}

	@Test
	public void aTakenNameFailsWithAToastAndTheScreenStaysOpen() {
		service.addUser("lin", "other", "13800000001", null);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		pickPhoto(register);
		register.userNameInput.setText("lin");
		register.passwordInput.setText("pw1234");
		register.mobileInput.setText("13900000009");
		register.emailInput.setText("lin@mail.example");
		register.findViewById(R.id.btnRegister).performClick();
		enterCode(register, register.verificationCode);
		// The progress dialog closing marks the end of the request; the fail toast follows, the
		// screen stays open and the existing user keeps its mobile number and empty photo.
		waitFor(() -> !register.progressDialog.isShowing());
		assertEquals(app.getString(R.string.register_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
		assertEquals("13800000001", service.user("lin").mobile);
		assertTrue(service.user("lin").photo.isEmpty());
	}
}
