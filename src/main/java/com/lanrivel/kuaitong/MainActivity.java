/*
 * Home screen with a search box and a grid of entries that open other screens. onCreate lists
 * launcher activities, fills the grid through AppIconAdapter, then starts AccountActivity with
 * request code 0. A successful result from it sets the title to the current user's name and starts
 * MyMapActivity with code 1; when that returns, the title is set again. Grid taps open Upload or
 * ContentList with a CONTENT_LIST_TYPE, and the search button opens ContentList with type 20 and
 * the typed name.
 */
package com.lanrivel.kuaitong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.lanrivel.session.AppState;

import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Button searchButton;
	private EditText searchInput;
	private GridView gridView;
	/**
	 * Raw list of the activities that answer a MAIN intent in the LAUNCHER category, filled in
	 * onCreate.
	 */
	List launcherApps;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		searchButton = (Button) findViewById(R.id.btnSearch);
		searchInput = (EditText) findViewById(R.id.etSearch);
		searchButton.setOnClickListener(this);
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");
		this.launcherApps = getPackageManager().queryIntentActivities(intent, 0);
		gridView = (GridView) findViewById(R.id.gvMain);
		gridView.setAdapter(new AppIconAdapter(this));
		gridView.setOnItemClickListener(this);
		
		// Started last in onCreate, so the grid and search box are already set up; request code 0
		// routes the result to the login branch.
		Intent loginIntent = new Intent();
		loginIntent.setClass(this, AccountActivity.class);
		startActivityForResult(loginIntent, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, 1, 0, R.string.menu_about);
		menu.add(Menu.NONE, 2, 1, R.string.menu_help);
		menu.add(Menu.NONE, 3, 2, R.string.menu_exit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent menuItemIntent = new Intent();
		switch (item.getItemId()) {
		case 1:
			menuItemIntent = new Intent(this, ContentDetail.class);
			menuItemIntent.putExtra("MOBILE_CONTENT_ID", 295447);
			startActivity(menuItemIntent);
			break;
		case 2:
			setTitle("Help...");
			break;
		case 3:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled login never opens the map and leaves the title unchanged.
		if (resultCode==RESULT_CANCELED){
			return;
		}
		// Both branches read AppState.currentUser.userName, so a successful result must leave
		// currentUser set.
		switch(requestCode)
		{
			case 0:
				setTitle(AppState.currentUser.userName);
				Intent locateIntent = new Intent();
				locateIntent.setClass(this, MyMapActivity.class);
				startActivityForResult(locateIntent, 1);
				break;
			
			case 1:				
				setTitle(AppState.currentUser.userName);
				break;
				
		}
	}
	
	/**
	 * Starts a content search when the search button is clicked.
	 * 		
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			// The trim check skips blank input such as "   ", but the untrimmed text is what gets
			// sent as the name.
			if (searchInput.getText().toString() != null
					&& !"".equals(searchInput.getText().toString().trim())) {
				Intent intent = new Intent();
				intent.setClass(this, ContentList.class);
				// Type 20 goes with SEARCH_CONTENT_NAME; both extras are read by the opened list.
				intent.putExtra("CONTENT_LIST_TYPE", 20);
				intent.putExtra("SEARCH_CONTENT_NAME",
						searchInput.getText().toString());
				startActivity(intent);
			}
			break;
		case R.id.gvMain:
			setTitle("this is OK button");
			break;
		default:
			break;
		}

	}

	@Override
	/**
	 * Change the activity with corresponding actions according
	 * to the item clicked in MenuAdapter.       
	 * 		
	 * */
	public void onItemClick(AdapterView parent, View v, int pos, long id) {
		Intent intent = new Intent();
		// Position does not equal type: position 0 opens Upload, positions 1 to 6 send types 0 to
		// 5, positions 7 and 8 send 7 and 8, and position 9 sends 6; types 9, 10 and 20 are never
		// sent from the grid.
		switch (pos) {
		case 0:
			intent.setClass(this, Upload.class);
			startActivity(intent);
			break;
		case 1:
			intent.setClass(this, ContentList.class);
			intent.putExtra("CONTENT_LIST_TYPE", 0);
			startActivity(intent);
			break;
		case 2:
			intent.setClass(this, ContentList.class);
			intent.putExtra("CONTENT_LIST_TYPE", 1);
			startActivity(intent);
			break;
		case 3:
			intent.setClass(this, ContentList.class);
			intent.putExtra("CONTENT_LIST_TYPE", 2);
			startActivity(intent);
			break;
		case 4:
			
			intent.setClass(this, ContentList.class);
			intent.putExtra("CONTENT_LIST_TYPE", 3);
			startActivity(intent);
			
			break;
		case 5:
			intent.setClass(this, ContentList.class);
			intent.putExtra("CONTENT_LIST_TYPE", 4);
			startActivity(intent);
			break;
		case 6:
			intent.setClass(this, ContentList.class);
			intent.putExtra("CONTENT_LIST_TYPE", 5);
			startActivity(intent);
			break;
		case 7:
			intent.setClass(this, ContentList.class);
			intent.putExtra("CONTENT_LIST_TYPE", 7);
			startActivity(intent);
			break;
		case 8:
			intent.setClass(this, ContentList.class);
			intent.putExtra("CONTENT_LIST_TYPE", 8);
			startActivity(intent);
			break;
		case 9:
			intent.setClass(this, ContentList.class);
			intent.putExtra("CONTENT_LIST_TYPE", 6);
			startActivity(intent);
		
			break;
		}
	}   

}
