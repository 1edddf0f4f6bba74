package com.lanrivel.kuaitong;

final class LogListDelayedStart extends Thread
{
    final LogList logList;

    public LogListDelayedStart(LogList logList1)
    {
        super();
        logList = logList1;
    }

    public final void run()
    {
        try
        {
            sleep(100L);
            logList.handler.post(new LogLoadTask(this));
        }
        catch(Exception exception) { }
    }
}
