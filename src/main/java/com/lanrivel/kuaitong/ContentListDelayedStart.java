/*
 * Thread that waits 100 ms and then runs a ContentListLoadRunnable on itself for the given content
 * list; an interrupted sleep or any exception ends it silently.
 */
package com.lanrivel.kuaitong;

final class ContentListDelayedStart extends Thread  
{
    final ContentList contentList;

    public ContentListDelayedStart(ContentList contentList)
    {
        super();
        this.contentList = contentList;
    }

    public final void run()
    {
        try
        {
            sleep(100L);
            // The loader fetches here, off the UI thread, and posts the views' update itself.
            new ContentListLoadRunnable(this).run();
        }
        catch(Exception exception) { }
    }
}
