package com.lanrivel.kuaitong;

final class ContentListDelayedStart extends Thread  
{
    final ContentList contentList;

    public ContentListDelayedStart(ContentList contentList1)
    {
        super();
        contentList = contentList1;
    }

    public final void run()
    {
        try
        {
            sleep(100L);
            contentList.handler.post(new ContentListLoadRunnable(this));
        }
        catch(Exception exception) { }
    }
}
