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
            upload.uiHandler.post(new CollectionUpdater(this));
            
        } catch (Exception ex) {
            // Ignored.
        }
        
        
    }
};
