/*
 * A background thread started by the Upload screen waits 100 ms and then runs a CollectionUpdater
 * directly on itself. Any exception, including an interrupted sleep, ends the thread with no
 * further action.
 */
package com.lanrivel.kuaitong;

final class CollectionLoaderThread extends Thread {
    final Upload upload;
    public CollectionLoaderThread(Upload upload) {
		this.upload = upload;
	}
	@Override
	public final void run()
    {
        try {
            sleep(100);
            // The updater fetches here, off the UI thread, and posts the views' update itself.
            new CollectionUpdater(this).run();
            
        } catch (Exception ex) {
            // Ignored.
        }
        
        
    }
};
