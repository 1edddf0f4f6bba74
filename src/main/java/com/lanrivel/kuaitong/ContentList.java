/*
 * Lists content items fetched from the server. onCreate reads the CONTENT_LIST_TYPE extra to pick
 * the request URL and the request parameters. It then shows a progress dialog and starts
 * ContentListDelayedStart with this activity. contentItems must line up with the list rows,
 * because onListItemClick reads it by position. A tap stores the Item in AppState.currentContent
 * and opens ContentDetail, which reads that field in its own onCreate. The back and next menu
 * items set pageNo from pageNavigator and restart the loader.
 */
package com.lanrivel.kuaitong;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.app.model.Item;
import com.app.model.Pagination;
import com.lanrivel.session.AppState;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ContentList extends ListActivity {

	static Pagination pageNavigator;

	static String listUrl;

	/**
	 * Indexed by row position in onListItemClick, so it must hold an Item for each row shown.
	 */
	static List contentItems = new ArrayList();
	static List contentCreators = new ArrayList();
	static List contentImages = new ArrayList();

	static String listTitle = "";
	static String searchName = "";

	ProgressDialog progressDialog;

	private static int listType = 0;

	Handler handler;

	Hashtable requestParams = new Hashtable();

	private void showProgress(String title, String message) {
		progressDialog = ProgressDialog.show(this, title, message, true);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		handler = new Handler();
		pageNavigator = new Pagination();
		// Reset on each creation because the static value would otherwise carry over from an
		// earlier search.
		searchName = "";

		Intent intent = getIntent();
		// This default URL and an empty requestParams remain when listType matches no case,
		// including the Integer.MIN_VALUE used when the extra is missing.
		listUrl = new StringBuilder().append(getString(R.string.host_url))
				.append(getString(R.string.all_content_by_type_url)).toString();

		listType = intent.getIntExtra("CONTENT_LIST_TYPE", Integer.MIN_VALUE);
		// Types 0 and 9 send no contentType, types 1 to 8 each send one letter code, and type 20
		// switches to the search URL with a name parameter. Each case clears requestParams first.
		switch (listType) {
		case 0:
			listUrl = new StringBuilder().append(getString(R.string.host_url))
					.append(getString(R.string.all_content_by_type_url))
					.toString();
			requestParams.clear();
			break;
		case 1:
			listUrl = new StringBuilder().append(getString(R.string.host_url))
					.append(getString(R.string.all_content_by_type_url))
					.toString();
			requestParams.clear();
			requestParams.put("contentType", "S");
			break;
		case 2:
			listUrl = new StringBuilder().append(getString(R.string.host_url))
					.append(getString(R.string.all_content_by_type_url))
					.toString();
			requestParams.clear();
			requestParams.put("contentType", "G");
			break;
		case 3:
			listUrl = new StringBuilder().append(getString(R.string.host_url))
					.append(getString(R.string.all_content_by_type_url))
					.toString();
			requestParams.clear();
			requestParams.put("contentType", "R");
			break;
		case 4:
			listUrl = new StringBuilder().append(getString(R.string.host_url))
					.append(getString(R.string.all_content_by_type_url))
					.toString();
			requestParams.clear();
			requestParams.put("contentType", "V");
			break;
		case 5:
			listUrl = new StringBuilder().append(getString(R.string.host_url))
					.append(getString(R.string.all_content_by_type_url))
					.toString();
			requestParams.clear();
			requestParams.put("contentType", "I");
			break;
		case 6:
			listUrl = new StringBuilder().append(getString(R.string.host_url))
					.append(getString(R.string.all_content_by_type_url))
					.toString();
			requestParams.clear();
			requestParams.put("contentType", "D");
			break;
		case 7:
			listUrl = new StringBuilder().append(getString(R.string.host_url))
					.append(getString(R.string.all_content_by_type_url))
					.toString();
			requestParams.clear();
			requestParams.put("contentType", "B");
			break;
		case 8:
			listUrl = new StringBuilder().append(getString(R.string.host_url))
					.append(getString(R.string.all_content_by_type_url))
					.toString();
			requestParams.clear();
			requestParams.put("contentType", "T");
			break;
		case 9:
			listUrl = new StringBuilder().append(getString(R.string.host_url))
					.append(getString(R.string.all_content_by_type_url))
					.toString();
			requestParams.clear();
			break;
		case 20:
			listUrl = new StringBuilder().append(getString(R.string.host_url))
					.append(getString(R.string.search_content_by_type_url))
					.toString();
			// Hashtable rejects null values, so type 20 needs a SEARCH_CONTENT_NAME extra to reach
			// the request.
			searchName = intent.getStringExtra("SEARCH_CONTENT_NAME");
			requestParams.clear();
			Log.i("searchContentName =", searchName);
			requestParams.put("name", searchName);
			break;
		}

		// The progress dialog goes up before the loader starts, as in the paging cases below.
		showProgress(getString(R.string.load_wait), getString(R.string.load_data));
		new ContentListDelayedStart(this).start();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_back);
		menu.add(Menu.NONE, 2, Menu.FIRST, R.string.menu_next);

		return true;
	}

	@Override
	protected void onListItemClick(ListView contentL, View v, int position,
			long id) {
		// The cast requires every entry of contentItems to be an Item.
		Item item = (Item) contentItems.get(position);
		// Must be set before startActivity, because ContentDetail.onCreate reads
		// AppState.currentContent to fill its views.
		AppState.currentContent = item;
		Intent intent = new Intent(ContentList.this, ContentDetail.class);
		intent.putExtra("MOBILE_CONTENT_ID", item.getMobileContentId());
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Paging keeps the list's URL, so a type 20 search pages through its results. Any name
			// or contentType already in requestParams is kept.
			showProgress(getString(R.string.load_wait),
					getString(R.string.load_data));
			requestParams.put("pageNo", new StringBuilder().append(
					pageNavigator.previousPage()).toString());
			new ContentListDelayedStart(this).start();
			break;
		case 2:
			showProgress(getString(R.string.load_wait),
					getString(R.string.load_data));
			// Next mirrors back, taking pageNo from pageNavigator.nextPage() instead.
			requestParams.put("pageNo", new StringBuilder().append(
					pageNavigator.nextPage()).toString());
			new ContentListDelayedStart(this).start();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

}
