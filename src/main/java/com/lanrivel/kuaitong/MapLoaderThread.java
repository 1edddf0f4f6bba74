package com.lanrivel.kuaitong;

final class MapLoaderThread extends Thread {
    final MyMapActivity mapActivity;
    public MapLoaderThread(MyMapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public final void run()
    {
        try {
            sleep(100);
            mapActivity.handler.post(new LocationLoadRunnable(this));
            
        } catch (Exception ex) {
            // Ignored.
        }
        
        
    }
};
