package com.lanrivel.kuaitong;

import android.content.DialogInterface;

final class ContentDetailConfirmListener implements android.content.DialogInterface.OnClickListener  
{
    private ContentDetail detail;

    ContentDetailConfirmListener(ContentDetail contentdetail)
    {
        detail = contentdetail;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
