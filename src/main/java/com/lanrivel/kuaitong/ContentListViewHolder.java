/*
 * Plain holder of the text and image views of one content list row; it has no behaviour.
 */
package com.lanrivel.kuaitong;

import android.widget.ImageView;
import android.widget.TextView;

final class ContentListViewHolder {

		TextView contentName;
		TextView createBy;
		TextView createDate;
		TextView contentType;
		ImageView contentImage;
	

}
