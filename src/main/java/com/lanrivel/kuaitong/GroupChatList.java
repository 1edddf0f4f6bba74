/*
 * Group-send screen that sends one message text to a chosen set of contacts. The contact list is
 * the same object as ContactList.contacts at the time onCreate runs. button_send copies every
 * contact into the static selectedContacts and button_call empties it; both refresh
 * GroupChatListAdapter. btnSend builds one Order for each selected contact and saves it through
 * MessageStore.saveMessage. It then starts GroupSendThread once. With no signed-in user it opens
 * AccountActivity instead.
 */
package com.lanrivel.kuaitong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.model.Order;
import com.lanrivel.contact.ContactDetail;
import com.lanrivel.data.ContactStore;
import com.lanrivel.data.MessageStore;
import com.lanrivel.session.AppState;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class GroupChatList extends Activity implements View.OnClickListener {
	// chat data store
	static List<ContactDetail> contacts = new ArrayList<ContactDetail>();
	
	private static List pendingContacts = new ArrayList();

	private static ListView chatList;
	// data manager
	private static MessageStore chatDataManager;
	private static ContactStore chatStore;
	// chat key
	private static String sessionKey = "";
	private static String userName = "";
	private static int chatMode = 0;

	private static List sentMessages = new ArrayList();

	// thread handler
	private Handler handler;

	// active params
	Hashtable paramsTable = new Hashtable();

	// buttons and text labels
	private Button selectAllButton;
	private Button clearButton;

	private ImageView userImage;
	private TextView userNameView;
	private TextView createDateView;

	private GroupChatListAdapter chatAdapter;
	static String requestUrl;

	// send message
	Order outgoingMessage;

	private EditText messageInput;

	/**
	 * Static, so the selection survives leaving and re-entering the screen; onCreate does not
	 * clear it.
	 */
	public static List selectedContacts = new ArrayList();

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.button_send:
			// The list is cleared first, so each contact stands once however often this is pressed.
			selectedContacts.clear();
			for (int i = 0; i < contacts.size(); i++ ){
				selectedContacts.add(contacts.get(i));
			}
			chatAdapter.notifyDataSetChanged();
			break;
		case R.id.button_call:
			selectedContacts.clear();
			chatAdapter.notifyDataSetChanged();

			break;
		case R.id.btnSend:
			Log.i("check",new StringBuilder().append(selectedContacts.size()).toString());
			for (int i = 0; i < selectedContacts.size(); i++){
				Log.i("check",((ContactDetail)selectedContacts.get(i)).getName());

				ContactDetail contact = (ContactDetail)selectedContacts.get(i);
				// When userId is 0, the login screen is started once, and nothing is sent.
				if (AppState.currentUser.userId == 0) {		
					intent = new Intent();
					intent.setClass(GroupChatList.this, AccountActivity.class);
					startActivityForResult(intent, 0);
					// This break leaves the for loop rather than the switch, so the code after the
					// loop still runs.
					break;
				} else {
					// An empty input creates no Order for this contact, but the loop still goes on
					// to the rest.
					if (messageInput.getText().length() != 0) {					
											
						// Order carries the message. getUserId() must not be null, because
						// intValue() is called on it.
						outgoingMessage = new Order();
						Log.i("Send message", "getContactUserId=" + contact.getUserId());
						outgoingMessage.setToContactId(contact.getUserId()
								.intValue());
						outgoingMessage.setText(messageInput.getText()
								.toString());
						MessageStore.saveMessage(outgoingMessage);
					}
				}
				
			}
			// The thread starts once after the loop, only when there is text to send and a user is
			// signed in. The input is cleared only afterwards.
			if (messageInput.getText().length() != 0 && AppState.currentUser.userId != 0)
				new GroupSendThread(this).start();
			// Runs whether or not anything was sent.
			messageInput.setText("");
			break;
		default:
			break;
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_chat_list);
		getLayoutInflater().inflate(R.layout.chat_header, null,
				false);
		getLayoutInflater().inflate(R.layout.chat_footer, null,
				false);

		chatList = (ListView) findViewById(R.id.groupchatList);

		Button messageSendButton = (Button) findViewById(R.id.btnSend);

		// The ids do not match the roles: button_call is the clear button, button_send selects
		// all, and btnSend sends.
		clearButton = (Button) findViewById(R.id.button_call);
		selectAllButton = (Button) findViewById(R.id.button_send);
		
		clearButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);

		messageInput = (EditText) findViewById(R.id.etLogName);
		messageSendButton.setOnClickListener(this);
		
		userImage = (ImageView) findViewById(R.id.user_image);
		userNameView = (TextView) findViewById(R.id.user_name);
		createDateView = (TextView) findViewById(R.id.create_date);
		
		userImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.icon));
		userNameView.setText("群发");

		handler = new Handler();


		chatDataManager = new MessageStore(this);
		chatStore = new ContactStore();
		// Takes the reference, not a copy. A later reassignment of ContactList.contacts, such as
		// its restart menu item, is not seen here until onCreate runs again.
		contacts = ContactList.contacts;
		chatList.setOnItemClickListener(new GroupChatItemClickListener(this));
		chatAdapter = new GroupChatListAdapter(this);

		chatList.setAdapter(chatAdapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Item 1 toasts the current user name and device id; item 2 toasts the session's mobile
		// and signature.
		case 1:
			Toast.makeText(
					GroupChatList.this,
					"MY:" + AppState.currentUser.userName + ":"
							+ AppState.deviceId, Toast.LENGTH_LONG).show();

			break;
		case 2:
			Toast
					.makeText(GroupChatList.this,
							"You:" + AppState.session.getMobile() + ":"
									+ AppState.session.signature,
							Toast.LENGTH_LONG).show();
			break;

		}

		return super.onOptionsItemSelected(item);
	}
}
