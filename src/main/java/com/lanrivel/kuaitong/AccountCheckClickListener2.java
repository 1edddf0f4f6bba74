package com.lanrivel.kuaitong;

import android.view.View;
import android.widget.CheckBox;

final class AccountCheckClickListener2    implements android.view.View.OnClickListener  
{
    private AccountActivity activity;

    AccountCheckClickListener2(AccountActivity accountactivity)
    {
        activity = accountactivity;
    }

    public final void onClick(View view)
    {
        ((CheckBox) (view)).isChecked();
    }
}
