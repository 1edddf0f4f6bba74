/*
 * Plain holder of the text and image views of one content row; it has no behaviour.
 */
package com.lanrivel.kuaitong;

import android.widget.ImageView;
import android.widget.TextView;

final class ContentItemHolder  {

		TextView contentName;
		TextView createBy;
		TextView createDate;
		TextView contentType;
		ImageView contentImage;
	

}
