/*
 * Shows the filename input layout and gives its return button to a DirNameFinishListener, which
 * receives this activity.
 */
package com.lanrivel.kuaitong;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class DirNameInputActivity extends Activity {
	private int maxNameLength = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filenameinput);

		((Button) findViewById(R.id.subactivity_cmd_return))
				.setOnClickListener(new DirNameFinishListener(this));
	}

}
