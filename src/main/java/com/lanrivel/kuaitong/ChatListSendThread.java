/*
 * Sends one chat message from the chat screen on a background thread. After a short delay it locks
 * ChatList.class and first makes sure the session contact has a server user id. When the session
 * status is 0 it checks the local contact store and, if that record has no id or no signature,
 * asks the server by mobile number and saves the answer. With a positive id and a signature longer
 * than 10 characters it posts the message to the push-message endpoint; otherwise it falls back to
 * an SMS to the contact's mobile.
 */
package com.lanrivel.kuaitong;

import android.content.Context;
import android.util.Log;

import com.app.model.Order;
import com.google.android.c2dm.C2DMessaging;
import com.lanrivel.contact.ContactDetail;
import com.lanrivel.data.ContactStore;
import com.lanrivel.http.HttpUtil;
import com.lanrivel.parser.UserListParser;
import com.lanrivel.session.AppState;

final class ChatListSendThread extends Thread
{
    private ChatList chatList;
    // taken when send is pressed, so a later send does not change what this thread sends
    private Order message;

    /**
     * Captures pendingMessage at construction, so the caller must set it before creating the
     * thread.
     */
    public ChatListSendThread(ChatList chatlist)
    {
        super();
        chatList = chatlist;
        message = chatlist.pendingMessage;
    }

    public final void run()
    {
        ContactDetail oldContact;
        try
        {
            sleep(100L);
        }
        catch(Exception exception)
        {
            // An interrupted sleep ends the thread before anything is looked up or sent.
            return;
        }
        // One send at a time: the request table and requestUrl are shared.
        synchronized (ChatList.class)
        {
        try
        {
        	Log.i("get userid ",AppState.session.getStatus()+":"+AppState.session.getUserId());
            // The session status holds the contact's server user id: 0 means it is not known yet,
            // and only then is a lookup attempted.
            if(AppState.session.getStatus().intValue()==0)
            { 
            	oldContact = ContactStore.findByUserId(AppState.session.getUserId().intValue());
            	Log.i("oldContact", oldContact.getStatus()+":"+oldContact.signature);  
            	// A stored record with status 0 or no signature is fetched again; otherwise the
            	// else branch copies its stored id and signature into the session.
            	if(oldContact.getStatus().intValue()==0||oldContact.signature==null){       
            	// look the contact up on the server by mobile number
            	ChatList.requestUrl = chatList.getString(R.string.host_url) + 
            	chatList.getString(R.string.person_by_mobile_url);
            	chatList.paramsTable.clear();
                chatList.paramsTable.put("mobile", AppState.session.getMobile());
                chatList.paramsTable.put("userName",AppState.currentUser.userName);
                // The password goes through AppState.md5 rather than being sent as stored.
                chatList.paramsTable.put("password", AppState.md5(AppState.currentUser.password));
            	Log.i("get userid by mobile",AppState.session.getMobile());
           	String responseText = HttpUtil.postForm(ChatList.requestUrl,
            			chatList.paramsTable);
            // The parsed user replaces AppState.selectedUser for the whole app; a userId of 0 or
            // less leaves the session as it was.
            AppState.selectedUser = UserListParser.parseUserList(responseText);
                if(AppState.selectedUser.userId>0){
                int newId=AppState.selectedUser.userId;
                    	AppState.session.setStatus(newId);
                    	AppState.session.signature=AppState.selectedUser.remark;
                    	// Status 0 on the stored record leads to an insert, and any other value to
                    	// an update of that record.
                    	if(oldContact.getStatus().intValue()==0)
                    	{
                    	ContactStore.insert(AppState.session);
                    	}else ContactStore.update(AppState.session);
                    	Log.i("new contact", newId+":"+AppState.selectedUser.remark);
                    	}
                    }else {
                    	Log.i("use ole contact", oldContact.getStatus()+":"+AppState.selectedUser.remark); 
                    	AppState.session.setStatus(oldContact.getStatus());
                    	AppState.session.signature=oldContact.signature;
                    }
            }
        }
        catch(Exception e)
        {
        	// A lookup failure is only logged, and the send below still runs with whatever status
        	// the session now has.
        	Log.e("get register id", e.toString());
        }
        try
        {
        	// Push is used only with a positive id and a signature over 10 characters; for
        	// example, status 57 with an 8-character signature takes the SMS branch.
        	if(AppState.session.getStatus().intValue()>0&&AppState.session.signature!=null&&AppState.session.signature.length()>10){
        	ChatList.requestUrl = chatList.getString(R.string.host_url) +
            chatList.getString(R.string.send_google_message_url);
            chatList.paramsTable.clear();
            chatList.paramsTable.put("userName",AppState.currentUser.userName);
            chatList.paramsTable.put("password", AppState.md5(AppState.currentUser.password));
            // toUserID is the contact's id taken from the session status, and fromUserID is the
            // signed-in user.
            chatList.paramsTable.put("toUserID", AppState.session.getStatus()+"");
            chatList.paramsTable.put("fromUserID",AppState.currentUser.userId+"");
            chatList.paramsTable.put("type", "android"); 
            chatList.paramsTable.put("message", message.getText());
            chatList.paramsTable.put("value", "value");
            Log.e("send google to", AppState.session.getStatus()+":"+AppState.session.getMobile()+":"+AppState.session.signature);
            // The registration id is cached in AppState; on a miss it is read from the app's
            // private preferences under deviceRegistrationID.
            if(AppState.deviceId == null)
            {
                AppState.deviceId = chatList.getSharedPreferences("com.lanrivel.kuaitong",
                        Context.MODE_PRIVATE).getString("deviceRegistrationID", null);
                // retry the push registration only on every fourth attempt
                if(AppState.deviceId == null)
                try {
                	// Attempts 0, 4, 8 and so on call register, while 1 to 3 and 5 to 7 only count
                	// up; the counter grows on every miss.
                	if((chatList.registerAttempts%4)==0)
                	C2DMessaging.register(chatList, "sender@mail.example");
                	chatList.registerAttempts++;                   
                	} catch (Exception e) {
                     Log.e("no register", e.toString());
                 }
            }
            Log.e("send google from", AppState.currentUser.userId+":"+AppState.currentUser.mobile+":"+AppState.deviceId);
            Log.i("url", ChatList.requestUrl);
            // The reply is not read, so only an exception marks a failure, and that is just
            // logged.
            HttpUtil.postForm(ChatList.requestUrl,
            		chatList.paramsTable);
            Log.i("send end", ChatList.requestUrl);
        	}
        	else {        		
    		Log.i("send sms", message.getText());
    		// Used when no usable id and signature exist: the text goes by SMS to the session's
    		// mobile.
    		SmsSender.sendSms(AppState.session.getMobile(), message.getText());
        	}
        }
        catch(Exception e)
        {
            Log.e("send google message", e.toString());
        }
        }
    
    
    }
}
