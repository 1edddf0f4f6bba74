/*
 * Holds the two text views of a list row so a recycled row is rebound without lookups.
 */
package com.lanrivel.kuaitong;

import android.widget.TextView;

/**
 * 两个文本视图的持有者
 *
 */
final class TextViewHolder {

	TextView primaryText;
	TextView secondaryText;
}
