/*
 * Click handler that cancels the map activity's aboutDialog, so the dialog must exist when the
 * button is clicked.
 */
package com.lanrivel.kuaitong;

import android.view.View;

final class MyMapCancelListener      implements android.view.View.OnClickListener
{
    private MyMapActivity activity;

    MyMapCancelListener(MyMapActivity mymapactivity)
    {
        activity = mymapactivity;
    }

    public final void onClick(View view)
    {
        activity.aboutDialog.cancel();
    }
}
