/*
 * Opens the registration screen when clicked, starting RegisterActivity for a result with request
 * code 0, so the account activity gets the outcome back through onActivityResult.
 */
package com.lanrivel.kuaitong;

import android.content.Intent;
import android.view.View;

final class AccountRegisterListener implements android.view.View.OnClickListener
{
    private AccountActivity activity;

    AccountRegisterListener(AccountActivity accountactivity)
    {
        activity = accountactivity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
