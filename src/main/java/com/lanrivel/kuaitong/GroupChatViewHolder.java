/*
 * Keeps the check box, subject, date, name and image views of one group chat row together so they
 * can be reused.
 */
package com.lanrivel.kuaitong;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 视图持有者
 *
 */
final class GroupChatViewHolder {
	
	CheckBox checkBox;
	
	TextView subjectView;
	TextView dateView;
	TextView nameView;
	
	ImageView imageView;
}
