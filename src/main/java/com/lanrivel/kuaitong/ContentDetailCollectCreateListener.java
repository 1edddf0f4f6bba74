/*
 * Dialog click listener holding a ContentDetail; its onClick has no body, so a click runs nothing
 * of its own.
 */
package com.lanrivel.kuaitong;

import android.content.DialogInterface;

final class ContentDetailCollectCreateListener implements android.content.DialogInterface.OnClickListener 
{
    private ContentDetail detail;

    ContentDetailCollectCreateListener(ContentDetail contentdetail)
    {
        detail = contentdetail;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
