package com.lanrivel.kuaitong;

import android.content.DialogInterface;

final class ContentDetailNeutralListener implements android.content.DialogInterface.OnClickListener 
{
    private ContentDetail detail;

    ContentDetailNeutralListener(ContentDetail contentdetail)
    {
        detail = contentdetail;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
