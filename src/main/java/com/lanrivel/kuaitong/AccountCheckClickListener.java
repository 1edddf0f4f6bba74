package com.lanrivel.kuaitong;

import android.view.View;
import android.widget.CheckBox;

final class AccountCheckClickListener   implements android.view.View.OnClickListener
{
    private AccountActivity activity;

    AccountCheckClickListener(AccountActivity accountactivity)
    {
        activity = accountactivity;
    }

    public final void onClick(View view)
    {
        ((CheckBox) (view)).isChecked();
    }
}
