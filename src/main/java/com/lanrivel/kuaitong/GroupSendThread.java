/*
 * Background thread that delivers one message to each contact selected when the thread was
 * created. A contact whose status is 0 is first resolved, either from its stored copy in
 * ContactStore or by a server lookup of its mobile number, which fills in the user id and remark
 * and saves them. The thread then sends either a server push or an SMS. All work runs under a lock
 * on GroupChatList.class. Each contact has its own try blocks, so one contact's failure is logged
 * and the loop moves on to the next.
 */
package com.lanrivel.kuaitong;

import android.util.Log;
import com.app.model.Order;
import com.app.model.User;
import com.lanrivel.contact.ContactDetail;
import com.lanrivel.data.ContactStore;
import com.lanrivel.http.HttpUtil;
import com.lanrivel.parser.UserListParser;
import com.lanrivel.session.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the outgoing message to each selected contact, by push message when
 * the contact is registered, otherwise by SMS.
 */
final class GroupSendThread extends Thread {
	
	private GroupChatList groupChatList;
	// taken when send is pressed, so later sends and ticks do not change what this thread sends
	private Order message;
	/**
	 * Holds ContactDetail objects.
	 */
	private List contacts;
	
	public GroupSendThread(GroupChatList groupChatList) {
		super();
		this.groupChatList = groupChatList;
		message = groupChatList.outgoingMessage;
		// Copied into a new list so the loop works on a snapshot even if the selection changes
		// during the send.
		contacts = new ArrayList(GroupChatList.selectedContacts);
	}
	
	/**
	 * (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
        // 发送聊天消息; one send at a time: the request table and requestUrl are shared
		synchronized (GroupChatList.class) {
		try {
			ContactDetail contact;
			
			User u = new User();
			
			for (int i = 0; i < contacts.size(); i++) {
				
    			contact = (ContactDetail) contacts.get(i);

				try {
	    			Log.i("get userid ", contact.getStatus() + ":" + contact.getUserId());
	    			
	    			// The status holds the contact's server user id; 0 means it is not yet known,
	    			// so a lookup is tried before choosing push or SMS.
	    			if (contact.getStatus() == 0) {
	    				// check old contact
	    				ContactDetail oldContact = ContactStore.findByUserId(contact.getUserId().intValue());

	    				// If no stored copy is found, this dereference throws and the catch below
	    				// logs it, so the contact keeps status 0 and is sent an SMS.
	    				Log.i("oldContact", oldContact.getStatus() + ":" + oldContact.signature);
	    				
	    				// A stored copy is used only when it has both a user id and a remark, and
	    				// then no request is made.
	    				if (oldContact.getStatus() != 0 && oldContact.signature != null) {
	    					Log.i("use ole contact", oldContact.getStatus() + ":" + u.remark);
	    					contact.setStatus(oldContact.getStatus());
	    					contact.signature = oldContact.signature;	    					
	    				} else {
			    			// Both the URL and the parameter table are rebuilt for every request,
			    			// because the push step below overwrites them.
			    			GroupChatList.requestUrl = groupChatList.getString(R.string.host_url) + groupChatList.getString(R.string.person_by_mobile_url);
			        		// 设置参数
			        		groupChatList.paramsTable.clear();
			        		groupChatList.paramsTable.put("mobile", contact.getMobile());

			        		groupChatList.paramsTable.put("userName", AppState.currentUser.email);
			        		// The password is sent as its md5 hash, the same way as in the push
			        		// request below.
			        		groupChatList.paramsTable.put("password", AppState.md5(AppState.currentUser.password));
			        		
			        		Log.i("get userid by mobile", contact.getMobile());
			        		
			        		String messageJson = HttpUtil.postForm(GroupChatList.requestUrl, groupChatList.paramsTable);
			        		
			        		// The parsed user replaces u; a userId of 0 or less means the number
			        		// is not registered, and the contact is left unchanged.
			        		u = UserListParser.parseUserList(messageJson);
			        		
			        		if (u.userId > 0) {
			        			int userID = u.userId;
			        			
			 	    			contact.setStatus(userID);			 	    			
			 	    			contact.signature = u.remark;
			 	    			
			 	    			// A stored copy with status 0 is treated as absent, so the contact
			 	    			// is inserted; otherwise the stored row is updated.
			 	    			if (oldContact.getStatus() == 0) {
			 	    				ContactStore.insert(contact);
			 	    				
			 	    			} else {
			 	    				ContactStore.update(contact);
			 	    			}
			 	    			
				    			Log.i("new contact", userID + ":" + u.remark);
			        		}
		    			}	    				
	    			}
				} catch (Exception ex) {
   				    // Lookup failures fall through to the send step with whatever status the
   				    // contact has.
   				    Log.e("get register id", ex.toString());
    			}
	    			
				try {
	    			// A push is sent only with a user id and a remark longer than 10 characters:
	    			// an 11-character remark qualifies, a 10-character one does not, and that
	    			// contact gets an SMS.
	    			if (contact.getStatus() > 0 && contact.signature != null && contact.signature.length() > 10) {
		    			GroupChatList.requestUrl = groupChatList.getString(R.string.host_url) + groupChatList.getString(R.string.send_google_message_url);
		        		// 设置参数
		        		groupChatList.paramsTable.clear();
		        		groupChatList.paramsTable.put("userName", AppState.currentUser.email);
		        		groupChatList.paramsTable.put("password", AppState.md5(AppState.currentUser.password));
		        		
		        		// toUserID is the contact's status, which holds the server user id after
		        		// the lookup above.
		        		groupChatList.paramsTable.put("toUserID", "" + contact.getStatus());
		        		groupChatList.paramsTable.put("fromUserID", "" + AppState.currentUser.userId);	        		
		        		
		        		groupChatList.paramsTable.put("type", "android");
		        		groupChatList.paramsTable.put("message", message.getText());
		        		groupChatList.paramsTable.put("value", "value");
	                    //发送消息
	    				Log.i("send google to", contact.getStatus() + ":" + contact.getMobile() + ":" + contact.signature);
	    				
	    				Log.i("send google from", AppState.currentUser.userId + ":" + AppState.currentUser.mobile + ":" + contact.signature);
	    				
	    				Log.i("url", GroupChatList.requestUrl);
	    			     
	    				// The reply is ignored; only an exception marks a failed push, and that is
	    				// logged with no SMS fallback.
	    				HttpUtil.postForm(GroupChatList.requestUrl, groupChatList.paramsTable);
	    				
	    				Log.i("send end", GroupChatList.requestUrl);
	    				
		    			
	    			} else {
	    				
				        // 否则发送短信	
	    				Log.i("send sms", message.getText());
	    				
	    				// Sends the same message text to the contact's mobile number.
	    				SmsSender.sendSms(contact.getMobile(), message.getText());
	    			}

				} catch (Exception ex) {
    				Log.e("send google message", ex.toString());
				}
			}
		} catch (Exception ex) {
			// Reached only for errors outside the per-contact try blocks, which stops the loop for
			// the remaining contacts.
			Log.e("Send", ex.toString());
		}	
		}
	}
}
