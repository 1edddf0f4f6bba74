/*
 * Lets the user upload a file into one of their collections. onCreate builds the form, shows a
 * progress dialog and starts a CollectionLoaderThread. The updater that thread runs later fills
 * the collection spinner and hides the dialog through uiHandler. The file button opens a file
 * browser whose result fills the file field. The upload button checks the name and file, fills
 * params from the form and starts an UploadDelayedStart behind a progress dialog. Errors are shown
 * through dialog 1, whose text comes from errorMessage.
 */
package com.lanrivel.kuaitong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import com.app.model.Category;

public class Upload extends Activity implements View.OnClickListener {
	private Button uploadButton, fileButton;
	EditText contentFileInput;
	private EditText contentNameInput, descriptionInput, tagInput;
	private RadioGroup shareLevelGroup;
	private Spinner collectionSpinner,categorySpinner;
	/**
	 * Made visible by the collection updater once the fetch ends.
	 */
	View contentView;
	ProgressDialog progressDialog;
	/**
	 * Created in onCreate on the UI thread, so tasks posted from the loader thread run there.
	 */
	Handler uiHandler;
	private String errorMessage = "ERROR!";

	/**
	 * Filled by the loader thread. The order of its Category entries matches the spinner
	 * positions, which the upload step relies on.
	 */
	Vector collections;

	Hashtable params = new Hashtable();

	/**
	 * Lists each collection's name in vector order, so spinner position i maps to element i of
	 * collections; a null vector gives an empty spinner. This must run on the UI thread, which is
	 * why the updater posts it.
	 */
	public final void populateCollectionSpinner() {

		List values = new ArrayList();
		if (collections != null) {
			for (int i = 0; i < collections.size(); i++) {
				values.add(((Category)collections.elementAt(i))
						.getName());

			}
		}

		ArrayAdapter locationAdapter;

		 locationAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item,values);

		collectionSpinner.setAdapter(locationAdapter);

	}
	private void showProgress(String caption, String message) {

		// The dialog is kept in progressDialog so the updater can dismiss it; each call replaces
		// the reference.
		progressDialog = ProgressDialog
		.show(this, caption, message, true);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_CANCELED) {
			// A cancelled browse writes the literal text "cancel" into the file field.
			contentFileInput.setText("cancel");
		} else {
			switch (requestCode) {
			    case 0:
			    	// Request 0 is the file browser started from btnFile; its result is read from
			    	// the returned intent's action string.
			    	contentFileInput.setText(data.getAction());
			    	break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFile:
			Intent intent = new Intent();
    		intent.setClass(this, AndroidFileBrowser.class);
    		startActivityForResult(intent, 0);
			break;
		case R.id.btnUpload:
			// Removing dialog 1 first makes showDialog rebuild it. Activity caches dialogs by id,
			// so it would otherwise show the first errorMessage again.
			removeDialog(1);
			try {
				Log.i("upload action etContentName.getText()",
						contentNameInput.getText().toString());
				// The name is checked before the file, so when both are blank only the name error
				// appears.
				if (contentNameInput.getText() == null
						|| "".equals(contentNameInput.getText().toString().trim())) {
					this.errorMessage = Upload.this
							.getString(R.string.upload_input_name);
					Upload.this.showDialog(1);
				} else if (contentFileInput.getText() == null
						|| "".equals(contentFileInput.getText().toString().trim())) {
					this.errorMessage = Upload.this
							.getString(R.string.upload_choose_file);
					Upload.this.showDialog(1);
				} else {
					params.clear();

					if (contentNameInput.getText() != null) {
						params.put("contentName", contentNameInput.getText()
								.toString().trim());
					}
					if (this.descriptionInput.getText() != null) {
						params.put("contentDescription", this.descriptionInput
								.getText().toString().trim());
					}
					int index;
					index = categorySpinner.getSelectedItemPosition();
					// The spinner position indexes categorize_value, so that array must list
					// values in the same order and number as the categorize labels shown in the
					// spinner.
					String[] categoryArray=getResources().getStringArray(R.array.categorize_value);
					params.put("contentType", categoryArray[index]);

					if (tagInput.getText() != null) {
						params
								.put("tagName", tagInput.getText().toString()
										.trim());
					}

					// The Public share level is sent as "10"; any other choice, or none, is sent
					// as "1".
					if (shareLevelGroup.getCheckedRadioButtonId() == R.id.Public) {
						params.put("contentShareLevel", "10");
					} else {
						params.put("contentShareLevel", "1");
					}
					index = collectionSpinner.getSelectedItemPosition();
					// This assumes the spinner was filled from collections. If the fetch failed or
					// returned nothing, the lookup throws, the catch below logs it, and no upload
					// starts.
					Category collection = (Category) collections
							.get(index);
					params.put("collectionID",collection.getId()
									+ "");

					showProgress(this.getString(R.string.load_wait), this.getString(R.string.load_data));

	
					// params is complete before the thread starts.
					new UploadDelayedStart(Upload.this).start();
				}
			} catch (Exception e) {
				Log.e("upload action", e.toString(), e);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView; here it also comes before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload);
		
		uiHandler = new Handler();
		contentView = this.findViewById(R.id.content);
		uploadButton = (Button) findViewById(R.id.btnUpload);
		uploadButton.setOnClickListener(this);
		fileButton = (Button) findViewById(R.id.btnFile);
		fileButton.setOnClickListener(this);
		contentFileInput = (EditText) findViewById(R.id.etContentFile);
		contentNameInput = (EditText) findViewById(R.id.etContentName);
		descriptionInput = (EditText) findViewById(R.id.etContentDescription);
		tagInput = (EditText) findViewById(R.id.etTagName);
		collectionSpinner = (Spinner) findViewById(R.id.spCollections);
		shareLevelGroup = (RadioGroup) findViewById(R.id.rgPersonal);
		categorySpinner = (Spinner) findViewById(R.id.spCategorize);
		ArrayAdapter<CharSequence> tagAdapter;
		
		tagAdapter = ArrayAdapter.createFromResource(
				this, R.array.categorize, android.R.layout.simple_spinner_item);
		tagAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(tagAdapter);
		
		// The indicator stays on until the updater turns it off after the fetch.
		getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
		showProgress(this.getString(R.string.load_wait), this.getString(R.string.load_data));
		// The thread starts only after the handler and views are set, because the updater uses
		// uiHandler, contentView and the spinner.
		new CollectionLoaderThread(this).start();
		

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			// Built once per removeDialog cycle, so the message is fixed to the errorMessage
			// current at that moment.
			dialog = new AlertDialog.Builder(this).setTitle(
					R.string.dialog_title).setMessage(errorMessage).setIcon(
					android.R.drawable.ic_dialog_alert).setPositiveButton(
					android.R.string.ok, null).create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

}
