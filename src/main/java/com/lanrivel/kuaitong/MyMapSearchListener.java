/*
 * Reads the address typed into the search dialog's etAddress field. Non-empty text goes to
 * searchAddress, and the search area is then redrawn around the map centre read afterwards. The
 * dialog closes whether or not anything was typed.
 */
package com.lanrivel.kuaitong;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

final class MyMapSearchListener implements android.view.View.OnClickListener
{
    private MyMapActivity activity;

    MyMapSearchListener(MyMapActivity mymapactivity)
    {
        activity = mymapactivity;
    }

    public final void onClick(View view)
    {
        Log.i("search", "start");
        String s = ((EditText)activity.searchDialog.findViewById(R.id.etAddress)).getText().toString();
        Log.i("search address", s);
        if(s.length() > 0)
        {
            activity.searchAddress(s);
            activity.updateSearchArea(activity.mapView.getMapCenter());
        }
        activity.searchDialog.cancel();
    }
}
