package com.lanrivel.kuaitong;

import android.content.DialogInterface;

final class ContentDetailDialogListener  implements android.content.DialogInterface.OnClickListener 
{
    private ContentDetail detail;

    ContentDetailDialogListener(ContentDetail contentdetail)
    {
        detail = contentdetail;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
