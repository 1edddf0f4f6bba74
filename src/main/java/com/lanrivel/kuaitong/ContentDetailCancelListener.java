package com.lanrivel.kuaitong;

import android.content.DialogInterface;

final class ContentDetailCancelListener implements android.content.DialogInterface.OnClickListener 
{
    private ContentDetail detail;

    ContentDetailCancelListener(ContentDetail contentdetail)
    {
        detail = contentdetail;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
