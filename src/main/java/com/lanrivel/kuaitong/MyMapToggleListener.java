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
        if(MyMapActivity.gallery.getVisibility() == 0)
            MyMapActivity.gallery.setVisibility(8);
        else
            MyMapActivity.gallery.setVisibility(0);
    }
}
