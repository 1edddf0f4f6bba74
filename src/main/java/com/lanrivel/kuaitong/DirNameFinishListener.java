/*
 * A click listener for the directory-name screen's finish button; it finishes that activity, which
 * returns the user to whatever screen started it.
 */
package com.lanrivel.kuaitong;

import android.view.View;

//finish button listener
final class DirNameFinishListener implements View.OnClickListener {
	private DirNameInputActivity activity;
	DirNameFinishListener(DirNameInputActivity a) {
		activity = a;
	}
    public final void onClick(View v)
    {
    	
    	activity.finish();
    }
}
