/*
 * Handles incoming SMS broadcasts. Each PDU in the pdus extra becomes an SmsMessage, and its
 * sender is looked up in ContactList. Texts from a contact with a positive user id are saved as an
 * Order through MessageStore, then either refresh the open chat or raise a notification. Texts
 * from anyone else only raise a notification that names the raw number. Each PDU is handled on its
 * own, so a long text split over several PDUs gives one entry per part.
 */
package com.lanrivel.kuaitong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.gsm.SmsMessage;
import android.util.Log;

import com.lanrivel.contact.ContactDetail;
import com.lanrivel.data.MessageStore;
import com.lanrivel.session.AppState;

public class SMSReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		     Bundle bundle = intent.getExtras();   
		     Object messages[] = (Object[]) bundle.get("pdus");   
		     SmsMessage[] smsMessage = new SmsMessage[messages.length];    
		     for (int n = 0; n < messages.length; n++) {    
		           smsMessage[n] = SmsMessage.createFromPdu((byte[]) messages[n]);   
		     
		           String sender = smsMessage[n].getOriginatingAddress();
		           // Only the first three characters are dropped, so "+86123" becomes "123" before
		           // the contact lookup.
		           if(sender.indexOf("+86")>=0)
		           	sender = sender.substring(3);  
		           // A failure on one message is logged, and the loop carries on with the next
		           // PDU.
		           try {
		    	       com.app.model.Order newOrder = new com.app.model.Order();
			           ContactDetail contact = ContactList.findContactByKey(sender);
			     
			           String message = smsMessage[n].getDisplayMessageBody();
			           // Only a positive user id counts as a known contact; zero or below falls
			           // through to the plain notification.
			           if(contact.getUserId().intValue() >0)
			           {
				           newOrder.setFromContactId(contact.getUserId().intValue());
				           newOrder.setText(message);
			    	       MessageStore.saveMessage(newOrder);
			    	       // The chat list is refreshed in place only when it is open and this
			    	       // contact's id equals the session user's id; in every other case a
			    	       // notification is shown that opens the contact list.
			    	       if(ChatList.isChatting &&contact.getUserId().equals(AppState.session.getUserId()))
			    	       {
			    		       ChatList.refreshMessages();
			    	       }
			    	       else{
			    		      Intent notifyIntent = NotificationHelper.createContactListIntent(context);
			 	    	
			 	    	      NotificationHelper.showNotification(context, message, contact.getName()+":"+message, notifyIntent);
			    	       }
			           }
			           else
			           {
		    		      Intent notifyIntent = NotificationHelper.createContactListIntent(context);
		 	    	
		 	    	      NotificationHelper.showNotification(context, message, sender+":"+message, notifyIntent);
			           }
		           } catch (Exception e) {
		    	       Log.w("SMSReceiver save", e.toString());
			       }
		     }
	}

}
