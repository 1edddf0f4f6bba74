/*
 * Handles a choice in a list dialog: item 0 turns satellite view off, any other index turns it on,
 * and the dialog is dismissed either way.
 */
package com.lanrivel.kuaitong;

import android.content.DialogInterface;

final class MyMapSatelliteDialogListener implements android.content.DialogInterface.OnClickListener
{
    private MyMapActivity activity;

    MyMapSatelliteDialogListener(MyMapActivity mymapactivity)
    {
        activity = mymapactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(i == 0)
            activity.mapView.setSatellite(false);
        else
            activity.mapView.setSatellite(true);
        dialoginterface.dismiss();
    }
}
