/*
 * Click handler that calls the map activity's static refreshMap with its own activity, and holds
 * nothing besides that reference.
 */
package com.lanrivel.kuaitong;

import android.view.View;

final class MyMapRefreshListener  implements android.view.View.OnClickListener
{
    private MyMapActivity activity;

    MyMapRefreshListener(MyMapActivity mymapactivity)
    {
        activity = mymapactivity;
    }

    public final void onClick(View view)
    {
        MyMapActivity.refreshMap(activity);
    }
}
