/*
 * Shows the login screen from the login layout and keeps a LoginButtonListener created with this
 * activity.
 */
package com.lanrivel.kuaitong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Login extends Activity {
	private View.OnClickListener clickListener = new LoginButtonListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.login);		
	}
	
}
