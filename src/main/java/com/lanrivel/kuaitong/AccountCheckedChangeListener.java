/*
 * Whenever the watched checkbox changes, asks the account activity to recompute its button states;
 * neither the button nor its new checked value is passed on.
 */
package com.lanrivel.kuaitong;

import android.widget.CompoundButton;

final class AccountCheckedChangeListener implements CompoundButton.OnCheckedChangeListener 
{
    private AccountActivity activity;

    AccountCheckedChangeListener(AccountActivity accountactivity)
    {
        activity = accountactivity;
    }

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.updateButtonStates();
		
	}
}
