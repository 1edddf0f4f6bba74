/*
 * Waits 100 ms on a background thread, then posts a ContentUploadRunnable to the upload screen's
 * uiHandler; any interruption or error drops the post silently.
 */
package com.lanrivel.kuaitong;

final class UploadDelayedStart  extends Thread
{
    final Upload upload;

    public UploadDelayedStart(Upload upload)
    {
        super();
        this.upload = upload;
    }

    public final void run()
    {
        try
        {
            sleep(100L);
            upload.uiHandler.post(new ContentUploadRunnable(this));
        }
        catch(Exception exception) { }
    }
}
