/*
 * Click handler that reloads the map by passing its activity to the static refreshMap; it keeps no
 * other state.
 */
package com.lanrivel.kuaitong;

import android.view.View;

final class MyMapReloadListener  implements android.view.View.OnClickListener 
{
    private MyMapActivity activity;

    MyMapReloadListener(MyMapActivity mymapactivity)
    {
        activity = mymapactivity;
    }

    public final void onClick(View view)
    {
        MyMapActivity.refreshMap(activity);
    }
}
