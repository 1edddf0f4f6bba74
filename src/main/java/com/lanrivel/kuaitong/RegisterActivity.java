/*
 * Runs the account registration screen. onCreate pre-fills the e-mail and mobile fields from the
 * device and wires up the buttons, the photo picker and the input watcher. submitRegistration
 * fills the shared params table and the static requestUrl, shows a progress dialog and starts a
 * RegisterDelayThread. A photo chosen through the cropping picker comes back through
 * onActivityResult. sendVerificationCode texts a random code to the entered number and opens the
 * code dialog built in onCreateDialog.
 */
package com.lanrivel.kuaitong;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;

public class RegisterActivity extends Activity {
	/**
	 * This is static and gets overwritten: onCreate sets it to the login address, and each submit
	 * replaces it with the registration address.
	 */
	static String requestUrl;
	/**
	 * Cleared and refilled on every submit, so nothing from an earlier attempt remains.
	 */
	Hashtable params = new Hashtable();
	private Button registerButton, mmsRegisterButton;
	private Button photoButton;
	private ImageView photoImage;
	private boolean photoSelected =false;
	private boolean submitting = false;
	ActivityHandler handler;
	Bitmap photoBitmap;
	EditText userNameInput, passwordInput, mobileInput, emailInput;
	
	/**
	 * Returns the hex MD5 of the string's bytes in the platform default charset. BigInteger with
	 * signum 1 treats the 16 digest bytes as non-negative, and toString(16) drops leading zeros,
	 * so the loop pads the result back to 32 characters. For example, a digest starting with byte
	 * 0x0a yields 31 characters, which padding turns into a string starting "0a". The method
	 * returns null only when MD5 is unavailable.
	 */
	private static String md5(String s) {
		String hash = null;
		try {
			MessageDigest digest = MessageDigest
					.getInstance("MD5");
			byte[] bytes = digest.digest(s
					.getBytes());
			BigInteger bi = new BigInteger(
					1, bytes);
			hash = bi.toString(16);
			while (hash.length() < 32)
				hash = "0" + hash;

		} catch (NoSuchAlgorithmException e) {
			Log.e("MD5", e.getMessage());
		}
		return hash;
	}
	/**
	 * Collects the names of all accounts whose type is com.google, in the order AccountManager
	 * returns them, and gives an empty array when there are none.
	 */
	private String[] getGoogleAccounts() {
		ArrayList list = new ArrayList();
		AccountManager am = AccountManager.get(this);
		Account[] accounts = am.getAccounts();
		for (Account ac : accounts) {
			if (ac.type.equals("com.google")) {

				list.add(ac.name);
				Log.e("Account", "Google account found");
			}

		}
		String[] emails = new String[list.size()];
		list.toArray(emails);
		return emails;
	}
	/**
	 * One watcher instance is shared by both the user-name and password fields.
	 */
	private final TextWatcher inputWatcher = new RegisterTextWatcher(this);

	final void countInputLengths() {
		int userNameLength = userNameInput.getText().length();
		int passwordLength = passwordInput.getText().length();

	}

	public final void submitRegistration() {
		requestUrl = this.getString(R.string.host_url)
				+ this.getString(R.string.register_url);
		params.clear();
		params.put("userName", userNameInput.getText().toString());
		// The password goes into params only as its MD5 hex string, never as the typed text.
		params.put("password", md5(passwordInput.getText().toString()));
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rgSex);
	    int checkedId = radioGroup.getCheckedRadioButtonId();
	    // F is the default, so any checked button other than rbPublic, or no selection at all (id
	    // -1), sends F.
	    String sex="F";
	    if(checkedId == R.id.rbPublic )
	    	sex="M";
		
		params.put("sex",sex );
		// The birthday fields are constants and are not read from any input.
		params.put("birthdayYear","1990");
		params.put("birthdayMonth","1");
		params.put("birthdayDay","1");
		params.put("mobile", mobileInput.getText().toString());

		params.put("email", emailInput.getText().toString());
		
		// A registration ID saved earlier in these private preferences is sent as the remark
		// field; when none is stored, that key is left out of params entirely.
		SharedPreferences settings = getSharedPreferences("com.lanrivel.kuaitong", MODE_PRIVATE);
		String deviceRegistrationID = settings.getString("deviceRegistrationID", null);
		if(deviceRegistrationID!=null)
			params.put("remark", deviceRegistrationID);
		Log.w("deviceRegistrationID=", "deviceRegistrationID="+deviceRegistrationID);
		
		// The dialog is assigned to the field before the thread starts, so it already exists by
		// the time that thread's work ends.
		this.progressDialog = ProgressDialog.show(this, this
				.getString(R.string.load_wait), this
				.getString(R.string.load_data), true);
		RegisterDelayThread thread = new RegisterDelayThread(this);
		thread.start();
		
				
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a RESULT_OK for the CROP_CODE request is handled; cancellations and other request
		// codes leave the screen unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case CROP_CODE:
				// The cropped bitmap arrives in the data extra because the picker was asked for
				// return-data. With no extras nothing changes and photoSelected keeps its old
				// value.
				Bundle extras = data.getExtras();
				if (extras != null) {
					photoBitmap = extras.getParcelable("data");
					photoImage.setImageBitmap(photoBitmap);
					photoImage.setVisibility(View.VISIBLE);
					photoButton.setVisibility(View.GONE);
					photoSelected = true;
				}
				break;
			}
		}
	}

	ProgressDialog progressDialog;

	Dialog mmsDialog;
	Dialog codeDialog;

	/**
	 * This request code pairs the startActivityForResult call in pickPhotoFromGallery with the
	 * branch in onActivityResult.
	 */
	private static final int CROP_CODE = 3021;

	// lets the user pick an image from the gallery, cropped to a 128x128 square
	static void pickPhotoFromGallery(RegisterActivity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		try {
			intent.putExtra("return-data", true);
			// If no installed activity accepts the intent, startActivityForResult throws
			// ActivityNotFoundException and an error alert is shown instead.
			activity.startActivityForResult(intent, CROP_CODE);
		} catch (ActivityNotFoundException ex) {
			new AlertDialog.Builder(activity).setTitle(R.string.errorDialogTitle)
					.setMessage(R.string.photoPickerNotFoundText)
					.setPositiveButton(R.string.okButtonText, null).show();
		}
	}
	// reloads the registration screen
	final void reload() {
		// Finishing first and then starting the same intent replaces this screen with a fresh
		// copy, which discards anything typed.
		finish();
		startActivity(getIntent());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, otherwise the window throws.
		this.getWindow().requestFeature(Window.FEATURE_LEFT_ICON);

		requestUrl = this.getString(R.string.host_url)
				+ this.getString(R.string.login_action_url);
        setContentView(R.layout.register_activity);
        userNameInput = (EditText) findViewById(R.id.edtUserName);
		passwordInput = (EditText) findViewById(R.id.edtPassword);
		emailInput = (EditText) findViewById(R.id.edtEmail);
		// This placeholder stays only when no com.google account is found; otherwise the first
		// account name replaces it.
		emailInput.setText("@gmail.com");
		mobileInput = (EditText) findViewById(R.id.edtMobile);
		String[] emails=getGoogleAccounts();
		if(emails.length>0)
			emailInput.setText(emails[0]);
		TelephonyManager phoneManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = phoneManager.getDeviceId();
	     String phoneNumber=phoneManager.getLine1Number();
	     String simSerialNumber = phoneManager.getSimSerialNumber();
	     String subscriberId = phoneManager.getSubscriberId();
	     // the phone's identifiers stay out of the system log
	     Log.i("get Phone", phoneNumber != null ? "number known" : "no number");
	    // A null number leaves the mobile field as it is; any non-null value, even an empty one,
	    // is written in.
	    if(phoneNumber !=null)
	    	mobileInput.setText(phoneNumber);
	    registerButton = (Button) findViewById(R.id.btnRegister);
	    mmsRegisterButton = (Button) findViewById(R.id.btnMMSRegister);
	    // The MMS register button is hidden from the start, though its click listener is still
	    // attached below.
	    mmsRegisterButton.setVisibility(View.GONE);
	    photoImage = (ImageView) findViewById(R.id.photoImage);
	    photoImage.setVisibility(View.GONE);
	    photoImage.setOnClickListener(new PhotoClickListener(this));
	    photoButton = (Button) findViewById(R.id.photoButton);
	    // The image and the button each get a PhotoClickListener, so a tap on either is handled
	    // the same way.
	    photoButton.setOnClickListener(new PhotoClickListener(this));
	    mmsRegisterButton.setOnClickListener(new RegisterShowDialogClickListener(this));
	    handler = new ActivityHandler(this);

	    this.setTitle(R.string.register);
	    userNameInput.addTextChangedListener(inputWatcher);
		passwordInput.addTextChangedListener(inputWatcher);
		registerButton.setOnClickListener(new RegisterSubmitListener(this));
		countInputLengths();
	}
	String verificationCode;
	private static String placeholder = ""; 
	public final void sendVerificationCode()
	{
		// nextInt(10000) gives a value from 0 to 9999, and String.valueOf adds no padding, so a
		// draw of 42 is sent and stored as "42", not "0042". The value is stored in
		// verificationCode before the SMS goes out and the dialog opens.
		int key = new SecureRandom().nextInt(10000);
		this.verificationCode = String.valueOf(key);
		SmsSender.sendSms(mobileInput.getText().toString(), "全球通注册确认码："+key+"，发自www.appsite.example!");
		// showDialog builds the dialog through onCreateDialog only the first time for this id and
		// reuses it on later calls.
		this.showDialog(CODE_DIALOG);
	}
	static final int CODE_DIALOG = 1;
	static final int MMS_REGISTER_DIALOG = 2;
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		
		case CODE_DIALOG:
			codeDialog = new Dialog(this);
			// The dialog can be cancelled and closes on an outside touch, so the user can leave
			// without entering a code.
			codeDialog.setCancelable(true);
			codeDialog.setCanceledOnTouchOutside(true);
			codeDialog
					.setTitle("请输入收到短信的确认码");
			// Reuses the invite layout, relabelling its btnInvite button as the confirm button and
			// attaching a CodeCheckClickListener to it.
			codeDialog.setContentView(R.layout.invite);
			Button okButton = (Button) codeDialog
					.findViewById(R.id.btnInvite);
			okButton.setText("确定");
			okButton.setOnClickListener(new CodeCheckClickListener(this));
			dialog = codeDialog;
			break;
		case MMS_REGISTER_DIALOG:
			mmsDialog = new Dialog(this);
			mmsDialog.setCancelable(true);
			mmsDialog.setCanceledOnTouchOutside(true);
			// requestWindowFeature has to come before setContentView for the dialog's title to be
			// removed.
			mmsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mmsDialog
					.setContentView(R.layout.mms_register_layout);
			Button mmsOkButton = (Button) mmsDialog
					.findViewById(R.id.about_ok_button);
			mmsOkButton
					.setOnClickListener(new RegisterCancelClickListener(this));
			dialog = mmsDialog;
			break;
		default:
			// Any other id yields no dialog.
			dialog = null;
		}
		return dialog;
	}
}
