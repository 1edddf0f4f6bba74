/*
 * Reads the mobile number from MyMapActivity's invite dialog and, when it is not empty, sends one
 * invite SMS through SmsSender. The dialog is closed either way, and unlike ContactInviteListener
 * no second message is sent.
 */
package com.lanrivel.kuaitong;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

final class MyMapInviteListener implements android.view.View.OnClickListener
{
    private MyMapActivity activity;

    MyMapInviteListener(MyMapActivity mymapactivity)
    {
        activity = mymapactivity;
    }

    public final void onClick(View view)
    {
        Log.i("search", "start");
        String s = ((EditText)activity.inviteDialog.findViewById(R.id.etInviteMobile)).getText().toString();
        Log.i("mobile", s);
        if(s.length() > 0)
            SmsSender.sendInviteSms(s );
        activity.inviteDialog.cancel();
    }
}
