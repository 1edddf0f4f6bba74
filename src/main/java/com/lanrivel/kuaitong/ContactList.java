/*
 * Shows the contact list and serves as the entry point to group sending, dialing, login and the
 * about and invite dialogs. onCreate loads a first batch of contacts into the static contacts
 * list, then starts ContactPageLoader. It wires the list view to ContactListAdapter, an item-click
 * listener and a scroll listener. If AppState.currentUser is not valid, it then sends the user to
 * AccountActivity. The static contacts list is shared: GroupChatList takes the same reference, and
 * findContactByKey searches it. Menu items 2 and 3 call showDialog with the same numbers that
 * onCreateDialog switches on.
 */
package com.lanrivel.kuaitong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.lanrivel.contact.ContactDetail;
import com.lanrivel.data.ContactDataSource;
import com.lanrivel.data.ContactStore;
import com.lanrivel.data.MessageStore;
import com.lanrivel.session.AppState;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ContactList extends Activity implements View.OnClickListener {
	// contact data store
	public static List<ContactDetail> contacts = new ArrayList<ContactDetail>();
	private static List<ContactDetail> selectedList = new ArrayList<ContactDetail>();
	static ContactListAdapter contactAdapter;

	private static ListView contactListView;
	// data manager
	private static MessageStore messageStore;
	private static ContactStore contactStore;
	private static String searchKeyword = "";
	private static String sortKey = "";
	private static int listMode = 0;

	ContactDataSource contactDataSource;
	// thread handler
	Handler handler;

	// dialogs
	Dialog aboutDialog, inviteDialog;

	// active params
	private Hashtable paramsTable = new Hashtable();

	// buttons
	private Button callButton;

	// get reference to a contact user with the given key, or an empty contact
	public static ContactDetail findContactByKey(String contactKey) {
		// Scans the list in order and returns the first contact whose getMobile() equals the key.
		// When nothing matches it returns a new, empty ContactDetail instead of null. A null key
		// throws NullPointerException as soon as the list has at least one entry.
		ContactDetail contact = new ContactDetail();
		for (int i = 0; i < contacts.size(); i++) {
			if (contactKey.equals(contacts.get(i).getMobile())) {
				contact = contacts.get(i);
				break;
			}
		}
		return contact;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.button_group:
			intent = new Intent(ContactList.this, GroupChatList.class);
			startActivity(intent);

			break;
		case R.id.button_call:
			// ACTION_DIAL with null data opens the dialer with no number filled in.
			intent = new Intent(Intent.ACTION_DIAL, null);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Android requires window features to be requested before setContentView, so these two
		// calls must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_list);

		handler = new ContactListHandler(this);


		Button groupSendButton = (Button) findViewById(R.id.button_group);
		groupSendButton.setOnClickListener(this);

		callButton = (Button) findViewById(R.id.button_call);
		callButton.setOnClickListener(this);

		contactDataSource = new ContactDataSource(this);
		
		// contacts is filled here, before the adapter is created further down. ContactPageLoader
		// is started only after this first load with arguments 0 and 10. Menu item 1 reloads with
		// 0 and 20.
		contacts = contactDataSource.loadContacts(0, 10);
		new ContactPageLoader(this).start();
		
		messageStore = new MessageStore(this);
		contactStore = new ContactStore();
		contactListView = (ListView) findViewById(R.id.contactList);
		contactListView
				.setOnItemClickListener(new ContactItemClickListener(this));
		contactAdapter = new ContactListAdapter(this);
		contactListView
				.setOnScrollListener(new ContactScrollListener(this));
		contactListView.setAdapter(contactAdapter);

		// if not logged into service then go to login
		if (!AppState.currentUser.isValid()) {
			Intent i = new Intent();
			i.setClass(ContactList.this, AccountActivity.class);
			startActivityForResult(i, 0);
		}

		// register phone listener
		SmsSender.registerPhoneListener(this);
	}

	// dialogs
	@Override
	protected Dialog onCreateDialog(int id) {
		// The ids match the showDialog(2) and showDialog(3) calls in onOptionsItemSelected.
		// Android calls this once per id and caches the returned dialog, so the dialog fields hold
		// the first instance built.
		switch (id) {
		case 2:
			// prepare the about dialog
			aboutDialog = new Dialog(ContactList.this);
			aboutDialog.setCancelable(true);
			aboutDialog.setCanceledOnTouchOutside(true);
			aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			aboutDialog.setContentView(R.layout.about_layout);
			Button okButton = (Button) aboutDialog
					.findViewById(R.id.about_ok_button);
			okButton.setOnClickListener(new CancelClickListener(this));
			
			return aboutDialog;
		case 3:
			// prepare the invite dialog
			inviteDialog = new Dialog(ContactList.this);
			inviteDialog.setCancelable(true);
			inviteDialog.setCanceledOnTouchOutside(true);
			inviteDialog.setTitle("输入手机号");
			inviteDialog.setContentView(R.layout.invite);

			Button inviteButton = (Button) inviteDialog
					.findViewById(R.id.btnInvite);
			inviteButton.setOnClickListener(new ContactInviteListener(this));
			
			return inviteDialog;
		default:
			break;
		}

		// defaults to a no-op
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// restart
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_restart).setIcon(
				R.drawable.menu_restart);
		menu.add(Menu.NONE, 2, Menu.FIRST, R.string.menu_about).setIcon(R.drawable.menu_about);

		menu.add(Menu.NONE, 3, Menu.FIRST + 1, R.string.menu_invite)
				.setIcon(R.drawable.ic_menu_share);

		// exit
		menu.add(Menu.NONE, 4, Menu.FIRST + 2, R.string.menu_exit).setIcon(
				R.drawable.menu_exit);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Restart assigns a fresh list and notifies the adapter, then starts ContactPageLoader
			// again, just as onCreate does.
			contacts = contactDataSource.loadContacts(0, 20);
			contactAdapter.notifyDataSetChanged();
			new ContactPageLoader(this).start();
			break;
		case 2:
			// open about dialog
			showDialog(2);
			break;
		case 3:
			// open invite dialog
			showDialog(3);
			break;
		case 4:
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}
}
