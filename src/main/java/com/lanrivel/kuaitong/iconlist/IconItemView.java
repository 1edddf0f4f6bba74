/*
 * A horizontal row showing an icon followed by its label, each sized to its content. The setters
 * let the adapter refill a recycled row without rebuilding it.
 */
package com.lanrivel.kuaitong.iconlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 文字、图片组合的viewGroup
 *
 */
public final class IconItemView extends LinearLayout {
	private ImageView icon;
	private TextView label;
	
	public IconItemView(Context context, IconItem item) {
		super(context);
		
		this.setOrientation(HORIZONTAL);
		
		this.icon = new ImageView(context);
		this.icon.setImageDrawable(item.getIcon());
		// Padding is in raw pixels: 2 above and 5 on the right, which separates the icon from the
		// label.
		this.icon.setPadding(0, 2, 5, 0);
		
		// Added first, so the icon leads the label.
		this.addView(icon, new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		
		this.label = new TextView(context);
		this.label.setText(item.getName());
		
		this.addView(label, new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}

	public final void setIcon(Drawable icon) {
		this.icon.setImageDrawable(icon);
	}

	public final void setLabel(String label) {
		this.label.setText(label);
	}
	
	
}
