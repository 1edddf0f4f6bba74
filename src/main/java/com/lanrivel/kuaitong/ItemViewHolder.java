/*
 * Plain holder for one list row's title, subject, date, detail text and image views, with no
 * logic.
 */
package com.lanrivel.kuaitong;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder
{
    TextView dateView;
    TextView detailView;
    ImageView imageView;
    TextView subjectView;
    TextView titleView;

    ItemViewHolder()
    {
    }
}
