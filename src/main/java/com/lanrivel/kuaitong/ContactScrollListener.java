/*
 * Scroll listener for the contact list that only writes scroll positions and state changes to the
 * log at warning level; it loads nothing and keeps no state of its own.
 */
package com.lanrivel.kuaitong;

import android.util.Log;
import android.widget.AbsListView;

final class ContactScrollListener implements AbsListView.OnScrollListener {
	
	private ContactList contactList;
	
	ContactScrollListener(ContactList contactList) {
		this.contactList = contactList;
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The three values are the first visible index, the visible count and the total count, in
		// that order.
		Log.w("Scroll", "firstVisibleItem=" + firstVisibleItem + ":" + visibleItemCount + ":" + totalItemCount);
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Logs the raw scroll state constant.
		Log.w("Scroll","scrollState=" + scrollState);
	}
}
