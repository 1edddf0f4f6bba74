/*
 * Long-pressing any gallery item opens the map activity's log list, whatever the item; returning
 * true consumes the press, so no normal click follows.
 */
package com.lanrivel.kuaitong;

import android.view.View;
import android.widget.AdapterView;

final class MyMapLongClickListener implements AdapterView.OnItemLongClickListener
{
    private MyMapActivity activity;

    MyMapLongClickListener(MyMapActivity mymapactivity)
    {
        activity = mymapactivity;
    }

    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.openLogList();
        return true;
    }
}
