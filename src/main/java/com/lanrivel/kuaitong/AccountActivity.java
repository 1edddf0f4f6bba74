/*
 * Sign-in screen: on start it reads the push registration id, asks the launcher for a shortcut on
 * first run, loads the stored user into AppState.currentUser, pre-fills the fields and may log in
 * at once. Text and checkbox listeners keep the controls consistent through updateButtonStates,
 * and startLogin hands the work to AccountDelayedStart on another thread behind a progress dialog.
 * saveLoginOptions writes the checkbox choices back to the user and saves it through AccountStore.
 */
package com.lanrivel.kuaitong;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivel.data.AccountStore;
import com.lanrivel.session.AppState;

public class AccountActivity extends Activity
{
    /**
     * Host URL resource followed by the login action path, rebuilt on each onCreate; static and
     * package-visible, so it is readable without an instance.
     */
    static String loginUrl;
    private Uri accountUri;



    EditText nameInput;
	EditText passwordInput;
    CheckBox rememberBox;
    CheckBox keepSignInBox;
    
    Dialog aboutDialog;

    private Button signInButton;

    // Stores the remember/keep-sign-in choices and saves the current user.
    static void saveLoginOptions(AccountActivity activity)
    {
		// Keep-sign-in is kept only together with remember-password: an unchecked remember box
		// forces both flags to 0, the same pairing updateButtonStates enforces on screen.
		if (activity.rememberBox.isChecked())
		{
			AppState.currentUser.setRememberPassword(1);
			AppState.currentUser.setKeepSignIn(activity.keepSignInBox.isChecked() ? 1 : 0);
		} else
		{
			AppState.currentUser.setRememberPassword(0);
			AppState.currentUser.setKeepSignIn(0);
		}
		Log.i("add user", AppState.currentUser.getKeepSignIn() + "");
		// Persists currentUser with the flags just set; onCreate reads them after loadUser to
		// decide on pre-filling and auto-login.
		activity.userStore.saveUser();
    }

    /**
     * Broadcasts the launcher's install-shortcut intent for ContactList, with duplicate false
     * asking the launcher not to add a second icon, then stores createShortCut=1 in the
     * preferences onCreate checks.
     */
    private void createShortcut()
    {
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); 
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.app_name)); 
		intent.putExtra("duplicate", false); 
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN); 
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER); 
		shortcutIntent.setComponent(new ComponentName(this, ContactList.class));
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent); 
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(this,R.drawable.icon)); 
		sendBroadcast(intent); 
		SharedPreferences sharedPreferences= this.getSharedPreferences("com.lanrivel.kuaitong", MODE_PRIVATE); 
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putInt("createShortCut", 1); 
		editor.commit(); 
    }
    private void clearAccount()
    {
    	// No account row has been opened here while accountUri is null.
    	if (accountUri == null)
    		return;
    	ContentValues values = new ContentValues();
		getContentResolver().update(accountUri, values, null,null);
    }
	
    AccountStore userStore;
    
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 0 is the registration screen. On return, the name field is refilled from the
		// user it registered.
		if (requestCode == 2)
		{
			// Request 2 returning OK closes this screen too; any other result unchecks
			// keep-sign-in and empties the password field.
			if (resultCode == Activity.RESULT_OK)
			{
				clearAccount();
		        finish();
			} else
			{
				keepSignInBox.setChecked(false);
				clearAccount();
				passwordInput.setText("");
		        ContentValues values = new ContentValues();
		        if (accountUri != null)
					getContentResolver().update(accountUri, values, null,null);
			}
		} else if (requestCode == 0)
		{
			nameInput.setText(AppState.currentUser.userName);
		}
	}

    ActivityHandler handler;
    ProgressDialog pd;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		
		SharedPreferences settings = getSharedPreferences("com.lanrivel.kuaitong", MODE_PRIVATE); 

		// Written by C2DMReceiver.onRegistered under this key; null until a registration id has
		// been stored.
		AppState.deviceId = settings.getString("deviceRegistrationID", null); 
		
		Log.w("frist get deviceRegistrationID", AppState.deviceId + "");
		
		// 0, the default when the key is missing, means no shortcut has been requested yet.
		int createShortCut = settings.getInt("createShortCut",0);
		if (createShortCut == 0){
			createShortcut();
		}
		
		userStore = new AccountStore(this);
		// Fills AppState.currentUser; every read of currentUser below relies on this running
		// first.
		userStore.loadUser();
		Log.i("db user", (AppState.currentUser.getKeepSignIn()+AppState.currentUser.getRememberPassword())+"");

		// Window features must be requested before setContentView, after which this call would
		// throw.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		loginUrl = getString(R.string.host_url) + getString(R.string.login_action_url);

		setContentView(R.layout.account_activity);
		
		this.nameInput = ((EditText) findViewById(R.id.edtName));
		this.passwordInput = ((EditText) findViewById(R.id.edtPass));
		this.rememberBox = ((CheckBox) findViewById(R.id.rememberPassword));
		this.keepSignInBox = ((CheckBox) findViewById(R.id.keepSignIn));
		this.signInButton = ((Button) findViewById(R.id.btnSignIn));
		
		this.rememberBox.setOnCheckedChangeListener(new AccountCheckedChangeListener(this));
		TextView register = (TextView)findViewById(R.id.tvRegister);
		register.setOnClickListener(new AccountRegisterListener(this));

	    handler = new ActivityHandler(this);

		setTitle(R.string.sign_in);

		if (AppState.currentUser.userId == 0) {
			createShortcut();
		}
		// Fields are pre-filled only for a stored user (id above 0). The password is restored only
		// when getRememberPassword() is 1.
		if (AppState.currentUser.userId>0){
			nameInput.setText(AppState.currentUser.userName);
			if (AppState.currentUser.getRememberPassword() == 1){
				passwordInput.setText(AppState.currentUser.password);
				rememberBox.setChecked(true);
			}
			boolean keepSignIn = false;
			if (AppState.currentUser.getKeepSignIn() == 1){
				keepSignIn = true;
			}
			keepSignInBox.setChecked(keepSignIn);
			// A stored keep-sign-in starts login straight from onCreate with the fields just
			// filled, without a button press.
			if (keepSignIn){
				Log.i("db autologin", (AppState.currentUser.getKeepSignIn()+AppState.currentUser.getRememberPassword())+"");
				startLogin();
			}
		}
		// The text watchers are attached only after the fields were filled above, so those setText
		// calls never reach AccountTextWatcher; the final updateButtonStates call sets the
		// controls instead.
		keepSignInBox.setOnClickListener(new KeepSignInClickListener(this));
		rememberBox.setOnClickListener(new RememberPasswordClickListener(this));
		nameInput.addTextChangedListener(this.textWatcher);
		passwordInput.addTextChangedListener(this.textWatcher);
		signInButton.setOnClickListener(new AccountButtonListener(this));
		
		updateButtonStates();
    }
    
    private final TextWatcher textWatcher = new AccountTextWatcher(this);
    
    /**
     * Enforces a chain: password editable only with a name, remember only with both fields filled,
     * keep-sign-in only while remember is checked, sign-in only with both fields. Example: name
     * "a", empty password, both boxes checked gives isValid false, so remember is unchecked, then
     * keep-sign-in, and both they and the button are disabled while the password stays editable.
     */
    final void updateButtonStates()
    {
		boolean isNameNotEmpty = this.nameInput.getText().length() > 0;
		boolean isPasswordNotEmpty = this.passwordInput.getText().length() > 0;
		boolean isValid = (isNameNotEmpty) && (isPasswordNotEmpty);
	    this.passwordInput.setEnabled(isNameNotEmpty);
	    this.passwordInput.setFocusable(isNameNotEmpty);
	    this.passwordInput.setFocusableInTouchMode(isNameNotEmpty);
	    boolean checked = this.rememberBox.isChecked();
	    // Remember is cleared first so that its new state, not the old one, decides the
	    // keep-sign-in box below.
	    if (checked && (!isValid)){
      		rememberBox.setChecked(false);
      		checked = false;
	    }
	      
	    this.rememberBox.setEnabled(isValid);
	    this.rememberBox.setFocusable(isValid);
	    if (!checked){
	        	keepSignInBox.setChecked(false);
	    }
	    this.keepSignInBox.setEnabled(checked);
	    this.keepSignInBox.setFocusable(checked);
	    
	    this.signInButton.setEnabled(isValid);
	    this.signInButton.setFocusable(isValid);
    }
    
    /**
     * Shows an indeterminate progress dialog, kept in the package-visible field pd, then runs
     * AccountDelayedStart on a new thread with this activity.
     */
    public final void startLogin()
    {
		pd = ProgressDialog.show(this, getString(R.string.load_wait), getString(R.string.load_data), true);
		
		new AccountDelayedStart(this).start();
		
    }


    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("accountUri", accountUri);
    }
    
	/**
	 * Only id 6 builds a dialog, the about layout with an OK button; any other id yields null.
	 * Dialogs opened through showDialog are cached by the activity, so this runs once per id.
	 */
	protected Dialog onCreateDialog(int id)
	{
        Dialog dialog = null;
        switch (id)
        {
        case 6:
        	
        	aboutDialog = new Dialog(this);
        	aboutDialog.setCancelable(true);
        	aboutDialog.setCanceledOnTouchOutside(true);
        	aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	aboutDialog.setContentView(R.layout.about_layout);
        	Button okButton = (Button) aboutDialog.findViewById(R.id.about_ok_button);
        	okButton.setOnClickListener(new AccountCancelListener(this));
        	dialog = aboutDialog;
            break;
        }
		return dialog;
	}

    public boolean onCreateOptionsMenu(Menu menu)
    {
		super.onCreateOptionsMenu(menu);
		// Ids 6 and 7 are the ones onOptionsItemSelected handles; 6 is also the dialog id passed
		// to showDialog.
		menu.add(Menu.NONE, 6, 0, R.string.menu_about).setIcon(R.drawable.menu_about);
		menu.add(Menu.NONE, 7, 1, R.string.menu_exit).setIcon(R.drawable.menu_exit);
		return true;
    }
    
    public boolean onOptionsItemSelected(MenuItem item)
    {
		switch (item.getItemId())
		{
		case 6:
			showDialog(6);
			break;
		case 7:
			finish();
			break;
		default:
			break;
		}
	    return super.onOptionsItemSelected(item);
    }
}
