/*
 * Pans the map to the device's current location, then redraws the search area around that same
 * point and refreshes the activity's current-location display.
 */
package com.lanrivel.kuaitong;

final class MyMapCenterTask implements Runnable
{
    private MyMapActivity activity;

    MyMapCenterTask(MyMapActivity mymapactivity)
    {
        activity = mymapactivity;
    }

    public final void run()
    {
        activity.mapView.getController().animateTo(activity.myLocationOverlay.getMyLocation());
        activity.mapView.getOverlays();
        activity.updateSearchArea(activity.myLocationOverlay.getMyLocation());
        activity.updateCurrentLocation();
    }
}
