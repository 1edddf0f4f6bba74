/*
 * Background thread that waits 100 ms and then posts a LoginTask to the account activity's
 * handler, so the login work runs on that handler's thread.
 */
package com.lanrivel.kuaitong;

final class AccountDelayedStart extends Thread
{
    final AccountActivity activity;

    public AccountDelayedStart(AccountActivity accountactivity)
    {
        super();
        activity = accountactivity;
    }

    public final void run()
    {
        try
        {
            sleep(100L);
            activity.handler.post(new LoginTask(this));
        }
        catch(Exception exception) { }
    }
}
