/*
 * Shows one content item: its counts, creator, creation date, description and image, plus dialogs
 * for collecting, tagging, commenting and sharing. onCreate binds the views and fills them at once
 * from AppState.currentContent through refreshView. It then shows a progress dialog and starts
 * ContentDetailDelayThread with this activity, which holds detailUrl and requestParams. Clicks on
 * the comment, add-tag, collect and share views map to dialog ids 3, 2, 1 and 4, which
 * onCreateDialog builds. The back and next menu items point detailUrl at the list URL and add a
 * pageNo from pageNavigator before starting the same thread.
 */
package com.lanrivel.kuaitong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.Category;
import com.app.model.Item;
import com.app.model.UserComment;
import com.app.model.Pagination;
import com.app.model.User;
import com.lanrivel.session.AppState;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ContentDetail extends Activity implements View.OnClickListener {
	/**
	 * The view fields are static, so they refer to whichever instance ran onCreate last.
	 * refreshView writes to those views.
	 */
	private static TextView downloadCountView;
	private static TextView collectCountView;
	private static TextView shareCountView;
	private static TextView loveCountView;
	private static TextView hateCountView;
	private static ImageView contentImage;
	/**
	 * Drawn by refreshView only when non-null; otherwise the image view keeps what the layout gave
	 * it.
	 */
	Bitmap contentBitmap;
	private static TextView contentNameView;
	private static TextView createByView;
	private static TextView createDateView;
	private static TextView descriptionView;
	private static TextView downloadView;
	private static TextView collectView;
	private static TextView shareView;
	private static TextView loveView;
	private static TextView leaveItView;
	private static TextView addTagView;
	private static TextView commentView;

	// tags data, and the comments list
	static List tags = new ArrayList();
	static ListView commentList;

	// grid data
	static List<Category> collectionData = new ArrayList<Category>();
	static GridView collectionGrid;
	static List<UserComment> comments = new ArrayList<UserComment>();
	static GridView tagGrid;
	static List commentUsers = new ArrayList();

	// pagination navigation
	static Pagination pageNavigator;

	private static User contentCache = new User();

	/**
	 * onCreate replaces this with AppState.currentContent before the first refreshView.
	 */
	static Item currentContent = new Item();

	// detail url
	static String detailUrl;

	ProgressDialog progressDialog;

	Handler handler;

	private static String searchKeyword = "";
	private static String sharePath = "";

	/**
	 * Set from the MOBILE_CONTENT_ID extra, falling back to Integer.MIN_VALUE when the extra is
	 * absent. That value is still sent as mobileContentID.
	 */
	private static int contentId = 0;

	/**
	 * Keys put here are mobileContentID in onCreate and pageNo from the menu. Entries are never
	 * removed, so paging requests still carry mobileContentID.
	 */
	Hashtable requestParams = new Hashtable();

	/**
	 * The true argument makes the dialog indeterminate. Keeping it in progressDialog lets code
	 * outside this method reach it.
	 */
	private void showProgress(String title, String message) {
		progressDialog = ProgressDialog.show(this, title, message, true);
	}

	// fill the views from the current content
	public final void refreshView() {
		// Appending to a StringBuilder turns numbers into text and a null value into the text
		// "null". Any exception, such as a view not yet found, is logged and stops the remaining
		// labels from being set.
		try {
			downloadCountView.setText(new StringBuilder().append(
					currentContent.getDownloadCount()).toString());
			shareCountView.setText(new StringBuilder().append(
					currentContent.getShareCount()).toString());
			collectCountView.setText(new StringBuilder().append(
					currentContent.getCollectCount()).toString());
			loveCountView.setText(new StringBuilder().append(
					currentContent.getLoveCount()).toString());
			hateCountView.setText(new StringBuilder().append(
					currentContent.getHateCount()).toString());
			createByView.setText(new StringBuilder().append(
					currentContent.getCreateBy()).toString());
			createDateView.setText(new StringBuilder().append(
					currentContent.getCreateDate()).toString());
			descriptionView.setText(new StringBuilder().append(
					currentContent.getDescription()).toString());
			contentNameView.setText(new StringBuilder().append(
					currentContent.getTitle()).toString());
			if (contentBitmap != null) {
				contentImage.setImageBitmap(contentBitmap);
			}
		} catch (Exception ex) {
			Log.e("updateView", ex.toString(), ex);
		}
	}

	@Override
	public void onClick(View v) {
		// Download, love and leave-it also register this listener but have no case here, so their
		// clicks do nothing.
		switch (v.getId()) {

		case R.id.Content_Comment:
			showDialog(3);
			break;
		case R.id.Content_Add_Tag:
			showDialog(2);
			break;
		case R.id.Content_Collect:
			showDialog(1);
			break;
		case R.id.Content_Share:
			showDialog(4);
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.content_layout);
		// Created on the UI thread, so it posts to the main looper.
		handler = new Handler();

		pageNavigator = new Pagination();

		// list and grid views
		commentList = (ListView) findViewById(R.id.lvComments);
		collectionGrid = (GridView) findViewById(R.id.gvCollections);
		tagGrid = (GridView) findViewById(R.id.gvTags);

		// text views
		downloadView = (TextView) findViewById(R.id.Content_Download);
		downloadView.setOnClickListener(this);
		shareView = (TextView) findViewById(R.id.Content_Share);
		shareView.setOnClickListener(this);
		collectView = (TextView) findViewById(R.id.Content_Collect);
		collectView.setOnClickListener(this);
		loveView = (TextView) findViewById(R.id.Content_love);
		loveView.setOnClickListener(this);
		leaveItView = (TextView) findViewById(R.id.Content_Leave_It);
		leaveItView.setOnClickListener(this);

		contentImage = (ImageView) findViewById(R.id.content_image);

		// add tag event
		addTagView = (TextView) findViewById(R.id.Content_Add_Tag);
		addTagView.setOnClickListener(this);

		// comment event
		commentView = (TextView) findViewById(R.id.Content_Comment);
		commentView.setOnClickListener(this);

		// count and detail labels
		downloadCountView = (TextView) findViewById(R.id.Content_Download_Count);
		shareCountView = (TextView) findViewById(R.id.Content_Share_Count);
		collectCountView = (TextView) findViewById(R.id.Content_Collect_count);
		loveCountView = (TextView) findViewById(R.id.Content_love_count);
		hateCountView = (TextView) findViewById(R.id.Content_hate_count);
		contentNameView = (TextView) findViewById(R.id.mobile_content_name);
		createByView = (TextView) findViewById(R.id.content_create_by);
		createDateView = (TextView) findViewById(R.id.content_create_date);
		descriptionView = (TextView) findViewById(R.id.Content_Description);

		Intent intent = getIntent();
		// detailUrl is host_url followed by content_detail_url. The menu items later switch it to
		// the list URL.
		detailUrl = new StringBuilder().append(getString(R.string.host_url))
				.append(getString(R.string.content_detail_url)).toString();
		contentId = intent.getIntExtra("MOBILE_CONTENT_ID", Integer.MIN_VALUE);
		currentContent = AppState.currentContent;
		// The data passed from the list shows before the network thread starts.
		refreshView();
		requestParams.put("mobileContentID",
				new StringBuilder().append(contentId).toString());

		// The progress dialog is shown before the thread starts, so it is up for the whole load.
		showProgress(getString(R.string.load_wait), getString(R.string.load_data));

		new ContentDetailDelayThread(this).start();

	}

	// dialogs
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			// prepare the collect with existing or create new dialog
			return new AlertDialog.Builder(ContentDetail.this).setIcon(
					R.drawable.content_collect).setTitle(
					R.string.Collection_Create_New_Collection)
					.setSingleChoiceItems(R.array.categorize, 0,
							new ContentDetailCollectChoiceListener(this))
					.setPositiveButton(R.string.Collection_Create,
							new ContentDetailCollectCreateListener(this))
					.setNegativeButton(R.string.Collection_Cancel,
							new ContentDetailCollectCancelListener(this)).create();
		case 2:
			// prepare the add tag dialog
			LayoutInflater tagFactory = LayoutInflater.from(ContentDetail.this);
			// Inflated with a null parent and handed to the dialog through setView; dialog ids 3
			// and 4 follow the same pattern.
			final View tagEntryView = tagFactory.inflate(R.layout.add_tag,
					null);

			return new AlertDialog.Builder(ContentDetail.this).setIcon(
					R.drawable.icon).setTitle(R.string.Tag_Add_Tags).setView(
					tagEntryView).setPositiveButton(R.string.ok,
					new ContentDetailTagOkListener(this)).setNegativeButton(
					R.string.cancel, new ContentDetailTagCancelListener(this))
					.create();
		case 3:
			// prepare the comment dialog
			LayoutInflater factory = LayoutInflater.from(ContentDetail.this);
			final View textEntryView = factory.inflate(R.layout.add_comment,
					null);

			return new AlertDialog.Builder(ContentDetail.this)
					.setIcon(R.drawable.content_comment).setTitle(
							R.string.Content_Comment)
					.setView(textEntryView).setPositiveButton(R.string.ok,
							new ContentDetailCommentOkListener(this))
					.setNegativeButton(R.string.cancel,
							new ContentDetailCommentCancelListener(this)).create();
		case 4:
			// prepare the share dialog
			LayoutInflater shareFactory = LayoutInflater
					.from(ContentDetail.this);
			final View shareEntryView = shareFactory.inflate(R.layout.share,
					null);

			return new AlertDialog.Builder(ContentDetail.this).setIcon(
					R.drawable.content_share).setTitle(R.string.Share_Share)
					.setView(shareEntryView).setPositiveButton(
							R.string.Share_Send,
							new ContentDetailShareSendListener(this))
					.setNegativeButton(R.string.cancel,
							new ContentDetailShareCancelListener(this)).create();
		}
		// Ids other than 1 to 4 get no dialog.
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Ids 1 and 2 match the back and next cases in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_back);
		menu.add(Menu.NONE, 2, Menu.FIRST, R.string.menu_next);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Back and next both switch detailUrl to all_content_by_type_url, replace pageNo and
			// restart ContentDetailDelayThread. The earlier mobileContentID entry stays in
			// requestParams.
			detailUrl = new StringBuilder().append(
					getString(R.string.host_url)).append(
					getString(R.string.all_content_by_type_url)).toString();
			showProgress(getString(R.string.load_wait),
					getString(R.string.load_data));
			requestParams.put("pageNo", new StringBuilder().append(
					pageNavigator.previousPage()).toString());
			new ContentDetailDelayThread(this).start();
			break;
		case 2:
			detailUrl = new StringBuilder().append(
					getString(R.string.host_url)).append(
					getString(R.string.all_content_by_type_url)).toString();
			showProgress(getString(R.string.load_wait),
					getString(R.string.load_data));
			requestParams.put("pageNo", new StringBuilder().append(
					pageNavigator.nextPage()).toString());
			new ContentDetailDelayThread(this).start();
			break;
		}

		return super.onOptionsItemSelected(item);
	}
}
