/*
 * Push-message receiver: onRegistered saves the device registration id to the preferences
 * AccountActivity reads, and onMessage turns each incoming push into a stored message from the
 * sending contact. After saving, the message is either shown in the open chat or announced with a
 * notification.
 */
package com.lanrivel.kuaitong;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.app.model.Order;
import com.google.android.c2dm.C2DMBaseReceiver;
import com.lanrivel.contact.ContactDetail;
import com.lanrivel.data.ContactStore;
import com.lanrivel.data.MessageStore;
import com.lanrivel.session.AppState;

public class C2DMReceiver
extends C2DMBaseReceiver
{
  public C2DMReceiver()
  {
	  
    super("sender@mail.example");
  }
  
  @Override
  public final void onUnregistered()
  {
   Log.w("C2DMReceiver-onUnregistered","got here!");
  }
  
  @Override
  protected void onMessage(Context context, Intent intent) {
		String payload = intent.getStringExtra("playload");

		String fromUserID = intent.getStringExtra("fromUserID");
		String toUserID = intent.getStringExtra("toUserID");
		String type = intent.getStringExtra("type");
		String value = intent.getStringExtra("value");
		Log.w("C2DMReceiver", "="+payload+"&"+fromUserID+"&"+toUserID+"&"+type+"&"+value);
		try{
			new MessageStore(context);
			Order order = new Order();
			ContactDetail contact = ContactStore.findContact(fromUserID);
			// If findContact returns null, this call throws and the catch below only logs it, so
			// nothing is saved or shown.
			order.setFromContactId(contact.getUserId().intValue());
			order.setText(payload);
			MessageStore.saveMessage(order);

			Log.w("C2DMReceiver 2", "ChatList.isChating="+ChatList.isChatting + ":" + contact.getUserId() +":" + AppState.session.getUserId());
		    // The list is refreshed in place only when the chat screen is in the foreground and
		    // open on this sender; otherwise a notification that opens the contact list is posted.
		    if (ChatList.isChatting && contact.getUserId().equals(AppState.session.getUserId())){
		    	ChatList.refreshMessages();
			}else{
			    Intent chatListIntent = NotificationHelper.createContactListIntent(context);  
	
			    NotificationHelper.showNotification(context, payload, 
			    		contact.getName()+":"+payload,chatListIntent);
			}
		}
		catch (Exception e) {
			Log.w("C2DMReceiver save", e.toString());
		}
		return;
  }
  
  @Override
  public void onRegistered(Context context, String registrationId){
    Log.e("C2DMReceiver-onRegistered", registrationId);
    // Same file and key that AccountActivity.onCreate loads into AppState.deviceId.
    SharedPreferences settings = context.getSharedPreferences("com.lanrivel.kuaitong", MODE_PRIVATE); 

    SharedPreferences.Editor editor = settings.edit(); 
    editor.putString("deviceRegistrationID", registrationId); 
    editor.commit();
  }
  
  @Override
  public final void onError(String errorId)
  {
    Log.e("C2DMReceiver-onError", errorId);
  }
  
}
