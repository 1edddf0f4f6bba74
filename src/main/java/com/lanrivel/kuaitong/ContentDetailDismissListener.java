package com.lanrivel.kuaitong;

import android.content.DialogInterface;

final class ContentDetailDismissListener implements android.content.DialogInterface.OnClickListener 
{
    private ContentDetail detail;

    ContentDetailDismissListener(ContentDetail contentdetail)
    {
        detail = contentdetail;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
