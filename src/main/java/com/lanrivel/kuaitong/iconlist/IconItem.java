/*
 * A named icon entry for the icon list, sorted by name.
 */
package com.lanrivel.kuaitong.iconlist;

import android.graphics.drawable.Drawable;

public final class IconItem implements Comparable {
	private String name = "";
	private boolean enabled = true;
	private Drawable icon;
	
	public IconItem(String name, Drawable icon) {
		this.icon = icon;
		this.name = name;
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final Drawable getIcon() {
		return this.icon;
	}

	@Override
	public final int compareTo(Object o) {
		IconItem item = (IconItem) o;
		// Uses String ordering; a null name here throws IllegalArgumentException, a null name on
		// the other item throws NullPointerException, and a non-IconItem argument fails the cast.
		if(this.name != null)
			return this.name.compareTo(item.name);
		else 
			throw new IllegalArgumentException();
	}
	
}
