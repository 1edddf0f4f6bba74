/*
 * Waits 100 ms on its own thread, then runs a LogLoadTask inline for the given log list; an
 * interrupt or any exception ends it silently.
 */
package com.lanrivel.kuaitong;

final class LogListDelayedStart extends Thread
{
    final LogList logList;

    public LogListDelayedStart(LogList logList)
    {
        super();
        this.logList = logList;
    }

    public final void run()
    {
        try
        {
            sleep(100L);
            // The task fetches here, off the UI thread, and posts the views' update itself.
            new LogLoadTask(this).run();
        }
        catch(Exception exception) { }
    }
}
