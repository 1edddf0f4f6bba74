/*
 * Shows a Google map centred on the user's location fix, loads content posted in the visible area,
 * and lets the user post a text log, optionally with a cropped photo, at the current fix. onCreate
 * builds the views and the map, adds the location overlay, sends a user who is not logged in to
 * the account screen, and starts the session reload thread. onResume and onStop then switch
 * location updates and that thread's running flag on and off. Server calls first clear the shared
 * requestParams table and fill it (the area query also sets the static requestUrl), then post or
 * start a worker thread. Results from the login screen, the log list and the photo picker come
 * back through onActivityResult, keyed by request code.
 */
package com.lanrivel.kuaitong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.model.Item;
import com.app.model.User;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.lanrivel.http.HttpUtil;
import com.lanrivel.session.AppState;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class MyMapActivity extends MapActivity implements View.OnClickListener{

	/**
	 * Dialog ids passed to showDialog and resolved in onCreateDialog; each equals the id of the
	 * menu item that opens it (search 1, map type 2, about 6, invite 9).
	 */
	private final static int INVITE_DIALOG = 9;
	private final static int SEARCH_DIALOG = 1;
	private final static int ABOUT_DIALOG = 6;
	private final static int SATELLITE_DIALOG = 2;
	/**
	 * GeoPoint takes latitude and longitude as integer microdegrees (degrees times 1E6).
	 */
	private GeoPoint defaultPoint = new GeoPoint(31224353,121475915);

	private GeoPoint center;
	MapView mapView;
	MapController mapController; 
	Handler handler;
	ImageView contentIcon;
	private ImageView contentImage;
	/**
	 * The item and creator lists are static, so they outlive any one activity instance and are
	 * reachable by class name, as the gallery click handler does with galleryCreators.
	 */
	static List<Item> areaContents = new ArrayList<Item>();
	static List<User> areaCreators = new ArrayList<User>();
	private static List<Item> logsA = new ArrayList<Item>();
	private static List<Item> logsB = new ArrayList<Item>();

	private static List<OverlayItem> overlayItemsA = new ArrayList<OverlayItem>();
	private static List<OverlayItem> overlayItemsB = new ArrayList<OverlayItem>();
	/**
	 * Indexed in step with the gallery adapter's items: a tap at position p reads galleryCreators
	 * entry p, so this list must hold at least p+1 entries in the same order.
	 */
	static List<User> galleryCreators = new ArrayList<User>();
	static List<Item> galleryContents = new ArrayList<Item>();
	private static List<Overlay> overlays;

	static Gallery gallery;
	LinearLayout iconLayout;
	private LinearLayout contentLayout, logLayout;
	private FrameLayout frame;
	Dialog searchDialog, aboutDialog, inviteDialog;
	MyLocationOverlay myLocationOverlay;

	private EditText logNameInput;
	private TextView messageText;
	private ImageView messagePhoto;

	private static String lastContentName;

	private ImageView photoImage;

	private Button photoButton;
	/**
	 * Set when the picker returns a photo; a click on the map clears it, drops the bitmap and
	 * shows the photo button again.
	 */
	private boolean photoSelected=false;

	Drawable logIcon;
	/**
	 * Cropped bitmap from the picker; while non-null, a post from the send button is marked with
	 * contentType "I".
	 */
	Bitmap photo;

	ProgressDialog progressDialog;
	/**
	 * First address line from the last successful reverse geocode; it keeps its old value when
	 * geocoding fails or finds nothing, and is sent as "location".
	 */
	private String currentAddress = "";
	/**
	 * Item last returned from the log list; stays null until then, which the content icon's click
	 * handler checks.
	 */
	Item currentLog = null;
	private String errorMessage = "ERROR!";
	boolean busy = false;
	static String requestUrl;
	/**
	 * Shared by the area query, the location update and the send button, each of which clears it
	 * before filling it.
	 */
	Hashtable<String, String> requestParams = new Hashtable<String, String>();

	/**
	 * Started once in onCreate; later lifecycle calls only flip its running flag and do not start
	 * a new thread.
	 */
	private SessionReloadThread reloadThread;

	/**
	 * MapActivity requires this; false because this screen never displays a route.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}


	/**
	 * Builds a bounding box around point that is as large as the visible map: each half span is
	 * the current span shifted right once, which halves it. Example: a latitude span of 20000 and
	 * a centre latitude of 31000000 give minLat 30990000 and maxLat 31010000. The box covers the
	 * visible area only when point is the visible centre, as refreshMap passes it.
	 */
	void updateSearchArea(GeoPoint point) {
		int latSpanHalf = mapView.getLatitudeSpan() >> 1;
		int lonSpanHalf = mapView.getLongitudeSpan() >> 1;

		center = point;

		int latE6 = center.getLatitudeE6();
		int lonE6 = center.getLongitudeE6();
		int minLong = lonE6-lonSpanHalf;
		int maxLong = lonE6+lonSpanHalf;
		int minLat = latE6-latSpanHalf;
		int maxLat = latE6+latSpanHalf;

		// The query URL is the host string resource followed by the area query path resource.
		requestUrl = getString(R.string.host_url)+getString(R.string.all_content_by_type_and_location_url);
		// Cleared so keys from a previous location update or post are not sent with the area
		// query.
		requestParams.clear();

		requestParams.put("minLong", String.valueOf(minLong));
		requestParams.put("maxLong", String.valueOf(maxLong));

		requestParams.put("minLat", String.valueOf(minLat));
		requestParams.put("maxLat", String.valueOf(maxLat));
		
		new MapLoaderThread(this).start();
	}

	// lets the user pick and crop an image; the result arrives in onActivityResult
	private void pickPhoto() {
		// The crop extras ask the picker for a 320 by 320 crop, and return-data asks for the
		// bitmap in the result's "data" extra, which onActivityResult reads under the same request
		// code 302171.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		try {
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 302171);
		} catch (ActivityNotFoundException e) {
			new AlertDialog.Builder(this).setTitle(R.string.errorDialogTitle)
			.setMessage(R.string.photoPickerNotFoundText)
			.setPositiveButton(R.string.okButtonText, null).show();
		}
	}


	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		// set the layout
		setContentView(R.layout.user_map);

		handler = new Handler();
		frame = (FrameLayout)findViewById(R.id.frame);

		contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
		messageText = (TextView) findViewById(R.id.message);
		messagePhoto = (ImageView)findViewById(R.id.messagePhoto);
		contentImage = (ImageView)findViewById(R.id.contentImage);
		iconLayout = (LinearLayout)findViewById(R.id.iconLayout);
		logLayout = (LinearLayout)findViewById(R.id.logLayout);

		// Both panels stay hidden until content is chosen; showContentInfo and the log list result
		// make them visible.
		contentLayout.setVisibility(View.INVISIBLE);
		iconLayout.setVisibility(View.INVISIBLE);
		Button sendButton = (Button)findViewById(R.id.btnSend);
		logNameInput = (EditText)findViewById(R.id.etLogName);
		sendButton.setOnClickListener(this);

		contentIcon = (ImageView)findViewById(R.id.contentIcon);

		gallery = (Gallery) findViewById(R.id.gallery);
		// A tap on a gallery item prefills the log input with a reply prefix and the item's title,
		// then draws just that item on the map with its creator.
		gallery.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					EditText editor = (EditText) findViewById(R.id.etLogName);

					editor.setText("回复："+((PhotoGalleryAdapter)parent.getAdapter()).getItem(position).getTitle()+"\n");

					Item t = ((PhotoGalleryAdapter)parent.getAdapter()).getItem(position);

					Log.i("content owner:",new StringBuilder(String.valueOf(t.getCreateBy())).append(":").append(t.getTitle()).toString());

					List<Item> log = new ArrayList<Item>();

					log.add(t);

					// subList(position, position + 1) yields the single creator at the tapped
					// position, so the marker overlay gets one item and one user in matching
					// order.
					showLogMarkers(log,MyMapActivity.galleryCreators.subList(position, position + 1));
			}
		});

		// A long press makes the item the current content and opens its log list; returning true
		// consumes the press, so the tap handler does not also run.
		gallery.setOnItemLongClickListener(new OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				EditText editor = (EditText) findViewById(R.id.etLogName);
				editor.setText("");

				Item t = ((PhotoGalleryAdapter)parent.getAdapter()).getItem(position);
				AppState.currentContent = t;
				Log.i("from content stream viewing log:",AppState.currentContent.getTitle());
				openLogList();
				return true;
			}
		});

		photoImage = (ImageView)findViewById(R.id.photoImage);
		photoImage.setVisibility(View.GONE);

		photoImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}

		});
		photoImage.setVisibility(View.GONE);

		photoButton = (Button)findViewById(R.id.photoButton);
		photoButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				pickPhoto();
			}
		});

		contentIcon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Without a chosen log there is nothing to show, so only a hint is displayed.
				if(currentLog==null) {
					Toast.makeText(getApplicationContext(),"Please click on a point marked as camera to view related photos...", Toast.LENGTH_SHORT).show();
				} else {
					new AlertDialog.Builder(MyMapActivity.this)
					.setPositiveButton(R.string.photo, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new AlertDialog.Builder(MyMapActivity.this)
							.setPositiveButton(R.string.photo, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// opens the photo in an external viewer
									Intent intent = new Intent();					
									intent.setAction(Intent.ACTION_VIEW);					
									// The viewer URI is the photo folder string resource followed
									// by the item's create date, so photo files are looked up by
									// that value.
									intent.setDataAndType(Uri.parse(getString(R.string.photo_file_folder)+currentLog.getCreateDate()), "image/jpg");
									startActivity(intent);
								}
							})
							.setNegativeButton(R.string.cancel, null)
							.show();
							return;
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
				}
			}
		});

		// The map view is created in code with the key from resources and fills the frame behind
		// the other views.
		mapView = new MapView(this, getString(R.string.map_key));
		frame.addView(mapView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		myLocationOverlay = new MyLocationOverlay(this, mapView);
		// The first fix can only come after enableMyLocation in onResume.
		myLocationOverlay.runOnFirstFix(new MyMapCenterTask(this));

		// Adding the overlay is what draws the user's position on the map.
		mapView.getOverlays().add(myLocationOverlay);

		mapView.getController().setZoom(15);

		mapView.setClickable(true);
		mapView.setEnabled(true);
		mapView.setSatellite(true);
		mapController = mapView.getController();

		// Tapping the map discards any picked photo, so the next post is sent without one.
		mapView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (photoSelected) {
					photoButton.setVisibility(View.VISIBLE);
					photoImage.setVisibility(View.GONE);
					photoSelected=false;
					photo = null;
				}
			}
		});

		frame.addView(mapView.getZoomControls(),	new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		// An invalid user is sent to the account screen under request code 0; a successful return
		// sets the title and starts MyMapStartThread, while a cancelled one is ignored.
		if(!AppState.currentUser.isValid()) {
			Intent intent = new Intent();
			intent.setClass(this, AccountActivity.class);			
			startActivityForResult(intent, 0);
		}
		SmsSender.registerPhoneListener(this);
		reloadThread = new SessionReloadThread(this);
		reloadThread.start();
	}


	/**
	 * Fills the info panel with the title, the user's photo and the content image, then shows it.
	 * A null content image clears the view so the previous item's image does not stay visible.
	 */
	protected final void showContentInfo(String title, Bitmap user, Bitmap content) {
		messageText.setText(title);
		messagePhoto.setImageBitmap(user);
		if (content!=null)
			contentImage.setImageBitmap(content);
		else
			contentImage.setImageBitmap(null);
		contentLayout.setVisibility(View.VISIBLE);
		contentImage.setOnClickListener(new MyMapToggleListener(this));
	}

	/**
	 * Reverse-geocodes the current fix into an address, then stores the fix on the current user
	 * and posts the user id, position and address to the update-location URL. Coordinates are
	 * divided by 1E6 for the Geocoder, e.g. 30500000 becomes 30.5. The two steps have separate try
	 * blocks, so a geocoding failure still posts, with the previous currentAddress; with no fix
	 * yet, both blocks fail on getMyLocation and nothing is posted.
	 */
	public final void updateCurrentLocation() {
		Geocoder gc = new Geocoder(this, Locale.getDefault());
		try
		{
			// Up to 5 candidates are requested, but only the first one's first address line is
			// kept.
			List<Address> list = gc.getFromLocation(myLocationOverlay.getMyLocation().getLatitudeE6()/1E6, myLocationOverlay.getMyLocation().getLongitudeE6()/1E6, 5);        
			Log.i("search", String.valueOf(list.size()));
			if (list.size()>0) {
				currentAddress = list.get(0).getAddressLine(0);

				Log.i("currentLocation= ",new StringBuilder(String.valueOf(list.get(0).getCountryName())).append(currentAddress).toString());
				Log.i("currentLocation= ",new StringBuilder(String.valueOf(list.get(0).getLocality())).append(":").append(list.get(0).getFeatureName()).toString());
			} 
		} catch (Exception e) {
			Log.e("search", e.toString());
			e.printStackTrace();
		}

		try
		{
			Log.i("currentLocation= ",currentAddress);
			AppState.currentUser.setLatitude(myLocationOverlay.getMyLocation().getLatitudeE6());
			AppState.currentUser.setLongitude(myLocationOverlay.getMyLocation().getLongitudeE6());
			
			requestParams.clear();
			requestParams.put("userId", String.valueOf(AppState.currentUser.userId));
			requestParams.put("latitude", String.valueOf(AppState.currentUser.getLatitude()));
			requestParams.put("longitude", String.valueOf(AppState.currentUser.getLongitude()));
			requestParams.put("location", currentAddress);
			HttpUtil.postForm(getString(R.string.host_url)+getString(R.string.update_location_url), requestParams);
			
		} catch (Exception e) {
			Log.e("search", e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Cancelled results are ignored for every request code, including a cancelled login and a
	 * cancelled photo pick.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) 
		{	
			switch (requestCode) {
			case 0: {
				// returned from the login screen
				setTitle(AppState.currentUser.userName);
				new MyMapStartThread(this).start();
				break;
			}
			// Returning from the log list pins the current content with the log icon, centres the
			// map on it and shows its details. Each return adds another pin overlay, and earlier
			// pins stay on the map.
			case 1: {
				// returned from the log list
				Log.i("return loglist",new StringBuilder(String.valueOf(AppState.currentContent.getLatitude())).toString());
				Bitmap pin = BitmapFactory.decodeResource(getResources(), R.drawable.log_icon);		

				List<Overlay> overlays = mapView.getOverlays();
				currentLog = AppState.currentContent;
				overlays.add(new BitmapMarkerOverlay(this, pin, new GeoPoint(AppState.currentContent.getLatitude(),AppState.currentContent.getLongitude())));
				mapController.animateTo(new GeoPoint(AppState.currentContent.getLatitude(),AppState.currentContent.getLongitude()));		
				
				// Code "I" marks photo content, the same value the send button posts when a photo
				// is attached; the photo icon appears only for such items that carry an image.
				if ("I".equals(currentLog.getCode())) {
					// photo content selected
					if (currentLog.getImage() != null) {
						iconLayout.setVisibility(View.VISIBLE);
						contentIcon.setBackgroundDrawable(new BitmapDrawable(currentLog.getImage()));
					} else {
						iconLayout.setVisibility(View.INVISIBLE);
					}
				} else {
					iconLayout.setVisibility(View.INVISIBLE);
				}
				// content selected
				showContentInfo(new StringBuilder(String.valueOf(AppState.selectedUser.userName)).append(": \n").append(currentLog.getTitle()).append("\n").append(currentLog.getCreateDate()).toString(), AppState.selectedUser.getPhoto(), currentLog.getImage());
				break;
			}
			// Photo picker result: the returned bitmap replaces the photo button with a preview.
			// If the result has no extras, nothing changes.
			case 302171:
		        Bundle extras = data.getExtras();
		        if (extras != null) {
		            photo = extras.getParcelable("data");
		            photoImage.setImageBitmap(photo);
					photoImage.setVisibility(View.VISIBLE);
					photoButton.setVisibility(View.GONE);
					photoSelected=true;
		            
		        }
			}
		}
	}

	/**
	 * Request code 1 routes the log list's result to the matching case in onActivityResult.
	 */
	public final void openLogList() {
		Intent intent = new Intent(this, LogList.class);
		intent.setClass(this, LogList.class);
		intent.putExtra("CONTENT_LIST_TYPE", 9); 
		startActivityForResult(intent, 1);	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		// The second number is the item id checked in onOptionsItemSelected; the third sets the
		// display order.
		menu.add(Menu.NONE, 1, 0, R.string.menu_search).setIcon(R.drawable.menu_search);
		menu.add(Menu.NONE, 2, 1, R.string.menu_type).setIcon(R.drawable.menu_type);
		menu.add(Menu.NONE, 3, 2, R.string.menu_my_location).setIcon(R.drawable.menu_my_location);
		menu.add(Menu.NONE, 8, 3, R.string.menu_restart).setIcon(R.drawable.menu_restart);
		menu.add(Menu.NONE, 10, 4, R.string.menu_log).setIcon(R.drawable.menu_log_list);
		menu.add(Menu.NONE, 6, 5, R.string.menu_about).setIcon(R.drawable.menu_about);
		menu.add(Menu.NONE, 7, 6, R.string.menu_exit).setIcon(R.drawable.menu_exit);
		menu.add(Menu.NONE, 9, 7, R.string.menu_invite);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each id runs its action, then the call falls through to the superclass, whose return
		// value is passed on.
		switch (item.getItemId()) {
		case 1:
			showDialog(SEARCH_DIALOG);
			break;
		case 2:
			//change map type
			showDialog(SATELLITE_DIALOG);

			break;
		case 3:
			//current location
			mapController.animateTo(myLocationOverlay.getMyLocation());
			break;
		case 4:
			mapController.animateTo(myLocationOverlay.getMyLocation());
			break;
		case 5:
			setTitle("Help...");
			break;
		case 6:
			showDialog(ABOUT_DIALOG);
			break;		
		case 7:
			finish();
			break;
		case 8:
			refreshMap(this);
			break;
		case 9:
			showDialog(INVITE_DIALOG);
			break;
		case 10:
			openLogList();
			break;
		default:  

			break;
		}

		return super.onOptionsItemSelected(item);
	}


	/**
	 * showDialog builds each dialog once per id and reuses it. The search and about dialogs call
	 * removeDialog when used, so the next showDialog builds them again with fresh contents.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case SEARCH_DIALOG: {
			searchDialog = new Dialog(this);
			searchDialog.setCancelable(true);
			searchDialog.setCanceledOnTouchOutside(true);
			searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			searchDialog.setContentView(R.layout.search_map);

			Button searchAddressButton = (Button) searchDialog.findViewById(R.id.btnSearchAddress);
			searchAddressButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The typed text goes to the geocoder as is; an empty string is not checked
					// here.
					String address = ((EditText) searchDialog.findViewById(R.id.map_location)).getText().toString();
					searchAddress(address);
					removeDialog(SEARCH_DIALOG);
				}
			});
			return searchDialog;
		}			
		case ABOUT_DIALOG: {
			aboutDialog = new Dialog(this);
			aboutDialog.setCancelable(true);
			aboutDialog.setCanceledOnTouchOutside(true);
			aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			aboutDialog.setContentView(R.layout.about_layout);
			Button button = (Button) aboutDialog.findViewById(R.id.about_ok_button);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					removeDialog(ABOUT_DIALOG);
				}
			});
			return aboutDialog;
		}
		case INVITE_DIALOG: {
			inviteDialog = new Dialog(this);
			inviteDialog.setCancelable(true);
			inviteDialog.setCanceledOnTouchOutside(true);
			inviteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			inviteDialog.setContentView(R.layout.invite);
			Button invite = (Button) inviteDialog.findViewById(R.id.btnInvite);

			invite.setOnClickListener(new MyMapInviteListener(this));
			return inviteDialog;
		}
		// A single-choice list of map types from resources, with the first entry checked at first;
		// the choice is handled by MyMapSatelliteDialogListener. It is never removed, so
		// showDialog reuses the same instance.
		case SATELLITE_DIALOG: 
			return new AlertDialog.Builder(MyMapActivity.this)
			.setIcon(R.drawable.content_collect).setTitle(R.string.map_type)
			.setSingleChoiceItems(R.array.maptype, 0, new MyMapSatelliteDialogListener(this)).create();
		default:
			break;
		}
		return null;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Location updates start here, so the first-fix task queued in onCreate can only run after
		// the first resume.
		myLocationOverlay.enableMyLocation();
		// A new adapter is set on every resume, so the gallery is rebuilt each time the screen
		// returns.
		gallery.setAdapter(new PhotoGalleryAdapter(this, this));
		reloadThread.running=true;
		Log.i("reload runing", new StringBuilder(String.valueOf(reloadThread.running)).append(" start").toString());
	}

	@Override
	protected void onStop() {
		// Stops location updates while hidden; they are turned back on in onResume.
		myLocationOverlay.disableMyLocation();
		reloadThread.running=false;
		Log.i("reload runing",new StringBuilder(String.valueOf(reloadThread.running)).append(" stop").toString());
		super.onStop();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSend: //new log button clicked			
			busy = false;
			// A user id of 0 means no one is logged in, so the account screen opens instead of
			// posting.
			if (AppState.currentUser.userId ==0 ) {
				Intent intent = new Intent();
				intent.setClass(this, AccountActivity.class);			
				startActivityForResult(intent, 0);
				break;
			}

			// Before the first fix there is no place to post the log from.
			if (myLocationOverlay.getMyLocation() == null) {
				Toast.makeText(this, R.string.load_wait, Toast.LENGTH_SHORT).show();
				break;
			}
			// Coordinates stay in microdegrees, the same units the map and the area query use.
			long latitude = myLocationOverlay.getMyLocation().getLatitudeE6();
			long longitude = myLocationOverlay.getMyLocation().getLongitudeE6();	

			try {
				Log.i("create Log action etContentName.getText()",logNameInput.getText().toString());
				Log.i("create Log action Lat long:",new StringBuilder(String.valueOf(latitude)).append(",").append(longitude).toString());	
				// An empty log text stops the post with an error dialog, and no request is staged.
				if (logNameInput.getText().length() == 0)	{
					errorMessage = getString(R.string.upload_input_name);
					new AlertDialog.Builder(this).setTitle(R.string.errorDialogTitle)
					.setMessage(errorMessage)
					.setPositiveButton(R.string.okButtonText, null).show();
					break;
				}
				requestParams.clear();
				requestParams.put("contentCreateBy", String.valueOf(AppState.currentUser.userId));
				requestParams.put("latitude", String.valueOf(latitude));
				requestParams.put("longitude", String.valueOf(longitude));
				// Every log is posted with share level 10.
				requestParams.put("contentShareLevel", String.valueOf(10));

				// The contentType key is added only when a photo is attached; otherwise it is left
				// out of the request.
				if (photo!= null) {
					requestParams.put("contentType", "I");
				}

				// The posted name is trimmed, but lastContentName keeps the text exactly as typed.
				if (logNameInput.getText()!=null)
					requestParams.put("contentName", logNameInput.getText().toString().trim());

				lastContentName = logNameInput.getText().toString();
				// An indeterminate progress dialog, kept in the progressDialog field, is shown
				// before MyMapDelayedStart is started.
				progressDialog = ProgressDialog.show(MyMapActivity.this, getString(R.string.load_wait),
						getString(R.string.load_data), true);		
				new MyMapDelayedStart(this).start();
			} catch (Exception e) {
				Log.e("upload action", e.toString(),e);
			}				
			break;
		}
	}

	/**
	 * Looks up an address by name, asking for up to 5 matches, and animates the map to the first
	 * one. Degrees are converted to microdegrees by multiplying by 1E6 and casting, which drops
	 * the fraction, e.g. 30.5 becomes 30500000. When nothing matches, the map stays where it is;
	 * only IOException is caught.
	 */
	public final void searchAddress(String address) {
		Log.i("search",address);

		Geocoder gc = new Geocoder(this, Locale.getDefault());
		try
		{
			List<Address> list = gc.getFromLocationName(address, 5);        
			Log.i("search", String.valueOf(list.size()));
			if (list.size()>0) {
				GeoPoint point = new GeoPoint((int)(list.get(0).getLatitude()*1E6), (int)(list.get(0).getLongitude()*1E6));        
				mapController.animateTo(point);
				mapView.invalidate();
			} 
		} catch (java.io.IOException e) {
			Log.e("search", e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Queries the area around the current map centre, then starts MyMapStartThread for the same
	 * activity.
	 */
	static void refreshMap(MyMapActivity activity) {
		activity.updateSearchArea(activity.mapView.getMapCenter());
		new MyMapStartThread(activity).start();
	}

	/**
	 * Adds one new ContentItemOverlay, holding the given items and their creators in matching
	 * order, on top of the existing overlays; nothing earlier is removed.
	 */
	public final void showLogMarkers(List<Item> contents,List<User> photos) {
		overlays = mapView.getOverlays();

		logIcon = getResources().getDrawable(R.drawable.log_icon);  
		// A drawable has no size until its bounds are set, so they are set to its intrinsic size.
		logIcon.setBounds(0, 0, logIcon.getIntrinsicWidth(), logIcon.getIntrinsicHeight());
		overlays.add(new ContentItemOverlay(this, logIcon, contents, photos));
	}
}
