/*
 * Shows or hides the map activity's static gallery on each click; hiding uses GONE, so the gallery
 * gives up its layout space instead of only turning invisible.
 */
package com.lanrivel.kuaitong;

import android.view.View;

final class MyMapToggleListener implements android.view.View.OnClickListener
{
    private MyMapActivity activity;

    MyMapToggleListener(MyMapActivity mymapactivity)
    {
        activity = mymapactivity;
    }

    public final void onClick(View view)
    {
        if(MyMapActivity.gallery.getVisibility() == View.VISIBLE)
            MyMapActivity.gallery.setVisibility(View.GONE);
        else
            MyMapActivity.gallery.setVisibility(View.VISIBLE);
    }
}
