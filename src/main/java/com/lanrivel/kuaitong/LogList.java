/*
 * Lists content items from the server one page at a time and lets the user pick one. onCreate
 * reads the CONTENT_LIST_TYPE extra, picks the request URL and query parameters for that type,
 * shows a progress dialog and starts a LogListDelayedStart given this activity. The options menu
 * moves the shared Pagination back or forward, sets pageNo and starts another LogListDelayedStart.
 * Tapping a row stores that row's item and creator in AppState and finishes with RESULT_OK. The
 * lists, pager, URL and search name are static, so they outlive one activity instance and are
 * reached through the class.
 */
package com.lanrivel.kuaitong;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.app.model.Item;
import com.app.model.Pagination;
import com.app.model.User;
import com.lanrivel.session.AppState;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LogList extends ListActivity {
	/**
	 * Static and shared: onListItemClick reads items and creators by row position, so they must
	 * hold one entry per shown row.
	 */
	static List<Item> items = new ArrayList<Item>();
	static List<User> creators = new ArrayList<User>();
	static List<Bitmap> creatorPhotos = new ArrayList<Bitmap>();
	static Pagination pager;
	static String requestUrl;
	static String listTitle = "";
	Handler handler;
	/**
	 * Query parameters for the request; onCreate clears and refills them for the list type, and
	 * paging adds or replaces pageNo.
	 */
	Hashtable params = new Hashtable();
	static String searchName = "";
	ProgressDialog progressDialog;

	/**
	 * The third argument makes the dialog indeterminate; the dialog is kept in progressDialog so
	 * other code can reach it.
	 */
	private void showProgress(String title, String message) {
		progressDialog = ProgressDialog
				.show(this, title, message, true);
	}

	/**
	 * A missing extra gives Integer.MIN_VALUE, which matches no case, so the default URL from
	 * onCreate stays and params stays empty.
	 */
	private static int contentListType = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		// A new Pagination on each creation means paging starts afresh every time the list opens.
		pager = new Pagination();
		Intent startupIntent = getIntent();
		// Set before the switch so a type that matches no case still has a URL.
		requestUrl = this.getString(R.string.host_url)
				+ this.getString(R.string.all_content_by_type_url);
		contentListType = startupIntent.getIntExtra(
				"CONTENT_LIST_TYPE", Integer.MIN_VALUE);
		// Each case clears params first. Types 0 and 9 send no contentType, 1 to 8 send one letter
		// code each, 10 queries by location and 20 searches by name.
		switch (contentListType) { 
		case 0:
			requestUrl = this.getString(R.string.host_url)
					+ this.getString(R.string.all_content_by_type_url);
			params.clear();
			break;
		case 1:
			requestUrl = this.getString(R.string.host_url)
					+ this.getString(R.string.all_content_by_type_url);
			params.clear();
			params.put("contentType", "S");
			break;
		case 2:
			requestUrl = this.getString(R.string.host_url)
					+ this.getString(R.string.all_content_by_type_url);
			params.clear();
			params.put("contentType", "G");
			break;
		case 3:
			requestUrl = this.getString(R.string.host_url)
					+ this.getString(R.string.all_content_by_type_url);
			params.clear();
			params.put("contentType", "R");
			break;
		case 4:
			requestUrl = this.getString(R.string.host_url)
					+ this.getString(R.string.all_content_by_type_url);
			params.clear();
			params.put("contentType", "V");
			break;
		case 5:
			requestUrl = this.getString(R.string.host_url)
					+ this.getString(R.string.all_content_by_type_url);
			params.clear();
			params.put("contentType","I");
			break;
		case 6:
			requestUrl = this.getString(R.string.host_url)
					+ this.getString(R.string.all_content_by_type_url);
			params.clear();
			params.put("contentType","D");
			break;
		case 7:
			requestUrl = this.getString(R.string.host_url)
					+ this.getString(R.string.all_content_by_type_url);
			params.clear();
			params.put("contentType","B");
			break;			
		case 8:
			requestUrl = this.getString(R.string.host_url)
					+ this.getString(R.string.all_content_by_type_url);
			params.clear();
			params.put("contentType","T");
			break;
		case 9:
			requestUrl = this.getString(R.string.host_url)
					+ this.getString(R.string.all_content_by_type_url);
			params.clear();
			break;
		case 10:
			requestUrl = this.getString(R.string.host_url)
					+ this.getString(R.string.all_content_by_type_and_location_url);
			params.clear();
			// Bounding box of the location query
			int minLong = startupIntent.getIntExtra("MIN_LONG", Integer.MIN_VALUE);
			int maxLong = startupIntent.getIntExtra("MAX_LONG", Integer.MIN_VALUE);			
			int minLat = startupIntent.getIntExtra("MIN_LAT", Integer.MIN_VALUE);
			int maxLat = startupIntent.getIntExtra("MAX_LAT", Integer.MIN_VALUE);
			// Bounds go as decimal strings, so 116000000 becomes "116000000" and a missing extra
			// is sent as "-2147483648".
			params.put("minLong", minLong+"");
			params.put("maxLong", maxLong+"");
			params.put("minLat", minLat+"");
			params.put("maxLat", maxLat+"");
			break;
		case 20:
			requestUrl = this.getString(R.string.host_url)
					+ this.getString(R.string.search_content_by_type_url);
			searchName = startupIntent.getStringExtra("SEARCH_CONTENT_NAME");
			params.clear();
			Log.i("searchContentName =", searchName);
			params.put("name", searchName);
			break;
		}
		this
				.showProgress(
						this.getString(R.string.load_wait),
						this.getString(R.string.load_data));			
		// The dialog is shown first so it is up while the LogListDelayedStart runs.
		new LogListDelayedStart(this).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Ids 1 and 2 are the ones onOptionsItemSelected checks for back and next.
		menu.add(Menu.NONE, 1, 0, R.string.menu_back);
		menu.add(Menu.NONE, 2, 1, R.string.menu_next);
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// items and creators are read at the same position, so both lists must stay index-aligned
		// and cover every row shown.
		AppState.currentContent = items.get(position);
		AppState.selectedUser = creators.get(position);
		// The result is set before finish so the caller gets RESULT_OK with action "OK".
		setResult(RESULT_OK, (new Intent()).setAction("OK"));
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Both paging actions keep the list's URL, so a location or search list pages through
			// its own results.
			this
					.showProgress(
							this.getString(R.string.load_wait),
							this.getString(R.string.load_data));
			// Hashtable.put replaces any earlier pageNo, and the other parameters stay as set, so
			// the same type, bounds or search name is paged.
			params.put("pageNo", pager
					.previousPage()
					+ "");
			new LogListDelayedStart(this).start();
			break;
		case 2:
			this
					.showProgress(
							this.getString(R.string.load_wait),
							this.getString(R.string.load_data));
			params.put("pageNo", pager.nextPage()
					+ "");
			new LogListDelayedStart(this).start();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
