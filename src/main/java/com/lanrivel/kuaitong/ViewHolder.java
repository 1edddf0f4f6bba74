/*
 * Holds references to one row's icon, title, subtitle and summary text views, plus its action
 * button, in package-visible fields.
 */
package com.lanrivel.kuaitong;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holders.
 */
final class ViewHolder {
	ImageView iconImage;

	TextView titleText;

	TextView subtitleText;

	TextView summaryText;

	Button actionButton;
}
