/*
 * Watches a text field on the account screen. On each edit it refreshes the button states and,
 * once the password field holds any text, ticks both the remember and keep-signed-in boxes.
 */
package com.lanrivel.kuaitong;

import android.text.Editable;
import android.text.TextWatcher;

final class AccountTextWatcher implements TextWatcher
{
    private AccountActivity activity;

    AccountTextWatcher(AccountActivity accountactivity)
    {
        activity = accountactivity;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        activity.updateButtonStates();
        // Reads the password field rather than the changed text, so the rule holds whichever field
        // fired; emptying the password leaves both boxes ticked.
        if(activity.passwordInput.getText().length() > 0)
        {
            activity.rememberBox.setChecked(true);
            activity.keepSignInBox.setChecked(true);
        }
    }
}
