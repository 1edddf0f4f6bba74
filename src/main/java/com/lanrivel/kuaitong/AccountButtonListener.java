/*
 * Click handler that forwards a button press to the owning account activity's startLogin, keeping
 * no state of its own.
 */
package com.lanrivel.kuaitong;

import android.view.View;

final class AccountButtonListener implements android.view.View.OnClickListener
{
    private AccountActivity activity;

    AccountButtonListener(AccountActivity accountactivity)
    {
        activity = accountactivity;
    }

    public final void onClick(View view)
    {
        activity.startLogin();
    }
}
