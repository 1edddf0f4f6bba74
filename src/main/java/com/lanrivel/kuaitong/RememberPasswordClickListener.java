/*
 * Check box listener for AccountActivity; it reads the box's checked state and discards it, so a
 * click changes nothing else.
 */
package com.lanrivel.kuaitong;

import android.view.View;
import android.widget.CheckBox;

final class RememberPasswordClickListener    implements android.view.View.OnClickListener  
{
    private AccountActivity activity;

    RememberPasswordClickListener(AccountActivity accountactivity)
    {
        activity = accountactivity;
    }

    public final void onClick(View view)
    {
        ((CheckBox) (view)).isChecked();
    }
}
