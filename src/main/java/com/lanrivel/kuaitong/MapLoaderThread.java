/*
 * A thread that waits 100 ms and then posts a LocationLoadRunnable to the map activity's handler,
 * carrying a copy of the request parameters taken when the thread was built. The load itself runs
 * wherever that handler delivers its messages, not on this thread.
 */
package com.lanrivel.kuaitong;

import java.util.Hashtable;

final class MapLoaderThread extends Thread {
    final MyMapActivity mapActivity;
    /** The area's bounds as set, since the screen's shared table is refilled before the load runs. */
    final Hashtable<String, String> params;
    public MapLoaderThread(MyMapActivity mapActivity) {
		this.mapActivity = mapActivity;
		this.params = new Hashtable<String, String>(mapActivity.requestParams);
	}

	@Override
	public final void run()
    {
        try {
            sleep(100);
            // The runnable is given this thread, so it can reach both the activity and the params
            // copy.
            mapActivity.handler.post(new LocationLoadRunnable(this));
            
        } catch (Exception ex) {
            // Ignored.
        }
        
        
    }
};
