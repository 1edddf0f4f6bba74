/*
 * Click handler that closes the account activity's aboutDialog by cancelling it, so the dialog
 * must exist before any click arrives.
 */
package com.lanrivel.kuaitong;

import android.view.View;

final class AccountCancelListener  implements android.view.View.OnClickListener
{
    private AccountActivity activity;

    AccountCancelListener(AccountActivity accountactivity)
    {
        activity = accountactivity;
    }

    public final void onClick(View view)
    {
        activity.aboutDialog.cancel();
    }
}
