/*
 * Chat screen for the contact held in AppState.session: onCreate fills the header, loads stored
 * messages into the static list and builds ChatListHandler and ChatListAdapter. Sending saves the
 * text locally, refreshes the list and starts ChatListSendThread; incoming pushes reach the list
 * through the static refreshMessages and the isChatting flag kept by the lifecycle methods. The
 * other two buttons call or email the contact.
 */
package com.lanrivel.kuaitong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lanrivel.data.ContactStore;
import com.lanrivel.data.MessageStore;
import com.lanrivel.session.AppState;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ChatList extends Activity implements View.OnClickListener
{
	static String requestUrl;
	private static MessageStore chatStore;
	private static ContactStore contactStore;
	/**
	 * Static so the static refreshMessages can reach it without an instance; each onCreate
	 * replaces it.
	 */
	private static Handler uiHandler;
	public static ChatListAdapter messageAdapter;
	/**
	 * Messages for the session contact, loaded in onCreate; static and package-visible.
	 */
	static List messages = new ArrayList();
	private static List chatItems = new ArrayList();

	private static ListView chatListView;
	private static String draftText = "";
	private static String lastMessage = "";
	private static int unreadCount = 0;
	private EditText messageInput;

	Order pendingMessage;


	private TextView userNameView;
	private TextView createDateView;
	private ImageView userImageView;

	/**
	 * True from onStart or onResume until onPause or onStop; C2DMReceiver reads it to choose
	 * between refreshing this list and posting a notification.
	 */
	static boolean isChatting = false;

	
	private Button callButton;
	private Button sendMailButton;

	Hashtable paramsTable = new Hashtable();
	int  registerAttempts = 0;
	

	private static int messageSeq = 1;

	/**
	 * Needs onCreate to have set uiHandler. The messages are read on the calling thread, which may
	 * be the push receiver's, and posted to that handler, which shows them on the UI thread;
	 * messageSeq gives every post a distinct what value.
	 */
	public static void refreshMessages(){
	    Message msg = uiHandler.obtainMessage(messageSeq++,
	    		MessageStore.getMessages(AppState.session.getUserId().intValue()));
	    uiHandler.sendMessage(msg);
		
	}
	
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btnSend:
			// With no signed-in user, id 0, the sign-in screen opens with request code 0 and
			// nothing is sent.
			if (AppState.currentUser.userId == 0){
				Intent starter = new Intent();
				starter.setClass(this, AccountActivity.class);
				this.startActivityForResult(starter, 0);
				return;
			}
			if (this.messageInput.getText().length() == 0)
				return;
			pendingMessage = new Order();
			Log.i("Send message", "getContactUserId=" + AppState.session.getUserId());

			// Outgoing messages store the contact id with setToContactId. Incoming ones in C2DMReceiver
			// use setFromContactId.
			pendingMessage.setToContactId(AppState.session.getUserId().intValue());
			pendingMessage.setText(messageInput.getText().toString());
			// Saved and shown before ChatListSendThread starts, so the message appears at once;
			// the field is cleared only after its text was copied into pendingMessage.
			MessageStore.saveMessage(pendingMessage);
			refreshMessages();
			
			this.messageInput.setText("");
			// The thread receives this activity, whose pendingMessage holds the message just
			// saved.
			new ChatListSendThread(this).start();

			break;
		case R.id.button_call:
			String phone = AppState.session.getMobile();
			Log.i("call", phone);
			// ACTION_CALL dials at once without a confirmation screen and requires the CALL_PHONE
			// permission.
			Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
			this.startActivity(phoneIntent);
			break;
		case R.id.button_send:
			String email = AppState.session.getEmail();
			Log.i("mail", email+" ");
			// ACTION_SEND with text/plain lets the user pick an app; EXTRA_EMAIL must be a String
			// array.
			Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND);
			mailIntent.setType("text/plain");
			mailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"subject");
			mailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "from kuaitong");
			mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{email});
			this.startActivity(mailIntent);
			break;
		}
	}


	@Override
	protected void onPause()
	{
		// isChatting is static, so writing it through this changes the flag shared with
		// C2DMReceiver.
		this.isChatting = false;
		Log.i("onPause", "isChating=" + this.isChatting);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		this.isChatting = true;
		Log.i("onResume", "isChating=" + this.isChatting);
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		this.isChatting = true;
		Log.i("onStart", "isChating=" + this.isChatting);
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		this.isChatting = false;
		Log.i("onStop", "isChating=" + this.isChatting);
		super.onStop();
	}

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_list);

		View header = getLayoutInflater().inflate(R.layout.chat_header, null, false);
		View footer = getLayoutInflater().inflate(R.layout.chat_footer, null, false);

		chatListView = (ListView) findViewById(R.id.chatList);
		Button sendButton = (Button) findViewById(R.id.btnSend);
		this.callButton = (Button)this.findViewById(R.id.button_call);
		this.sendMailButton = (Button)this.findViewById(R.id.button_send);
		this.callButton.setOnClickListener(this);
		this.sendMailButton.setOnClickListener(this);

		this.messageInput = ((EditText) findViewById(R.id.etLogName));
		sendButton.setOnClickListener(this);

		this.userImageView = (ImageView) findViewById(R.id.user_image);
		this.userNameView = (TextView) findViewById(R.id.user_name);
		this.createDateView = (TextView) findViewById(R.id.create_date);

		// Falls back to a bundled drawable when the contact has no avatar.
		if (AppState.session.getAvatar() != null)
			this.userImageView.setImageBitmap(AppState.session.getAvatar());
		else
			this.userImageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.audio));

		// A signature longer than two characters adds a marker after the name; a null or shorter
		// one shows the plain name.
		if (AppState.session.signature != null && AppState.session.signature.length()>2)
		    this.userNameView.setText(AppState.session.getName()+"[免]");
		else
		    this.userNameView.setText(AppState.session.getName());

		// refreshMessages posts through this handler, so every refresh depends on it having been
		// set here.
		uiHandler = new ChatListHandler(this);
		
		
	    chatStore = new MessageStore(this);
	    contactStore = new ContactStore();
		Log.i("ChatList", "LanrivelManager.contactUserDetail.getMobile()=" + AppState.session.getMobile());
		
		// Loads by the session contact's id, the same key refreshMessages uses.
		messages = MessageStore.getMessages(AppState.session.getUserId().intValue());


		messageAdapter = new ChatListAdapter(this);

		chatListView.setAdapter(messageAdapter);
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Ids 1 and 2 show the user's own name and device id, or the contact's mobile and
		// signature, in a long toast.
		case 1:
			Toast.makeText(ChatList.this, "MY:" + AppState.currentUser.userName+":"+AppState.deviceId
					,Toast.LENGTH_LONG).show();

			break;
		case 2:
			Toast.makeText(ChatList.this, "You:" + AppState.session.getMobile()+":"+AppState.session.signature
					,Toast.LENGTH_LONG).show();
		
			break;
		}
		return super.onOptionsItemSelected(item);

	}
}
