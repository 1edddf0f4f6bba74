package com.lanrivel.kuaitong;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivel.server.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): runs the app under Robolectric, its host here, against the
 * service replacement. It launches MainActivity as a launcher would and prints each screen that
 * follows: the sign-in screen, registration of a new user, sign-in as that user, the map.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		WebService service = WebService.start(Uri.parse(app.getString(R.string.host)).getPort());
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(app, MainActivity.class.getName());
			MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
			show(main);

			Intent signInIntent = shadowOf(main).getNextStartedActivity();
			AccountActivity signIn = Robolectric.buildActivity(AccountActivity.class, signInIntent).setup().get();
			show(signIn);

			signIn.findViewById(R.id.tvRegister).performClick();
			Intent registerIntent = shadowOf(signIn).getNextStartedActivity();
			RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, registerIntent).setup().get();
			register.findViewById(R.id.photoButton).performClick();
			Intent picker = shadowOf(register).getNextStartedActivityForResult().intent;
			shadowOf(register).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data",
					Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888)));
			register.userNameInput.setText("lin");
			register.passwordInput.setText("pw1234");
			register.mobileInput.setText("13900000009");
			register.emailInput.setText("lin@mail.example");
			show(register);
			register.findViewById(R.id.btnRegister).performClick();
			String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
			String code = sms.replaceAll("\\D*(\\d+).*", "$1");
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etInviteMobile)).setText(code);
			ShadowDialog.getLatestDialog().findViewById(R.id.btnInvite).performClick();
			waitFor(register::isFinishing);
			System.out.println("registered: " + service.user("lin").name);

			shadowOf(signIn).receiveResult(registerIntent, shadowOf(register).getResultCode(),
					shadowOf(register).getResultIntent());
			signIn.passwordInput.setText("pw1234");
			signIn.findViewById(R.id.btnSignIn).performClick();
			waitFor(signIn::isFinishing);

			shadowOf(main).receiveResult(signInIntent, shadowOf(signIn).getResultCode(),
					shadowOf(signIn).getResultIntent());
			show(main);
			Intent mapIntent = shadowOf(main).getNextStartedActivity();
			MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class, mapIntent).setup().get();
			show(map);
		} finally {
			service.stop();
		}
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Prints the screen's title and the texts of its visible views. */
	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String box = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() != null ? "(" + text.getHint() + ")" : "";
			System.out.println(indent + view.getClass().getSimpleName() + " " + box + shown);
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			System.out.println(indent + view.getClass().getSimpleName() + " of "
					+ (list.getAdapter() == null ? 0 : list.getAdapter().getCount()) + " items");
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
		}
	}
}
