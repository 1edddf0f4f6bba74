/*
 * Static helpers around the telephony services. registerPhoneListener attaches a PhoneStateMonitor
 * to call-state changes for an activity. sendInviteSms texts an invitation once per number, using
 * AppState.cache as the record. sendSms sends any text, cut to 140 characters. Both senders strip
 * the country prefix the same way and return no result to the caller.
 */
package com.lanrivel.kuaitong;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;
import android.util.Log;

import com.lanrivel.phone.PhoneStateMonitor;
import com.lanrivel.session.AppState;

public final class SmsSender {
	public static void registerPhoneListener(android.app.Activity a)
	{
		 TelephonyManager Tel=(TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		 // The activity goes into a static field of PhoneStateMonitor, so the most recent caller
		 // replaces any earlier one.
		 PhoneStateMonitor.activity=a;
         Tel.listen(new PhoneStateMonitor(),PhoneStateListener.LISTEN_CALL_STATE);
	}
	public static void sendInviteSms(String destinationPhoneNo)
	{
		String mobile = destinationPhoneNo;
		// The first three characters are removed whenever "+86" occurs, so "+86123" is sent to
		// "123".
		if(destinationPhoneNo.indexOf("+86")>=0)
		  mobile = destinationPhoneNo.substring(3);
		// each number is invited only once
		if(AppState.cache.containsKey(mobile))
		{
			// The first call stores "1" and sends. A later call finds a count above zero and
			// returns before sending, so the increment below runs only for a stored value of zero
			// or less.
			String value = (String)AppState.cache.get(mobile);
			if(Integer.parseInt(value)>0)
				return;
			AppState.cache.put(mobile, String.valueOf(Integer.parseInt(value)+1));
			
		}
		else
		{
			AppState.cache.put(mobile, "1");
		}
		
		SmsManager smsManager = SmsManager.getDefault();
		String smsText = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\u00bc\ufffd\ufffd\ufffd\u06b5\ufffd\ufffd\ufffd\ufffd\ufffd\u3f23,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05b5\ufffd\u00ff\u04bb\ufffd\ufffd! http://m.kuailes.com,\ufffd\ufffd\ufffd\ufffd";
		if(smsText.length()>140)
			smsText=smsText.substring(1,139);
		Log.i("SMS", smsText.length()+smsText);
		try {
			// No sent or delivery intents are passed, so only an exception thrown by this call
			// counts as failure.
			smsManager.sendTextMessage(mobile, null, "我请你加入,http://m.appsite.example/R.jsp?m="+mobile+"&i="+AppState.currentUser.mobile, null, null);
		} catch (Exception e) {
			// not sent: the number may be invited again
			AppState.cache.remove(mobile);
		}
		

		

	}
	public static void sendSms(String destinationPhoneNo, String message)
	{
		String mobile = destinationPhoneNo;
		if(destinationPhoneNo.indexOf("+86")>=0)
		  mobile = destinationPhoneNo.substring(3);
		
		SmsManager smsManager = SmsManager.getDefault();
		String register_info = message;
		// A 150-character message is cut to its first 140 characters.
		if(register_info.length()>140)
			register_info=register_info.substring(0,140);
		// the text may carry a verification code, so only its length is logged
		Log.i("SMS", String.valueOf(register_info.length()));
		try {
			// A send that throws is ignored, so the caller cannot tell whether the text left the
			// device.
			smsManager.sendTextMessage(mobile, null, register_info, null, null);
		} catch (Exception e) {
		}
		

		

	}

}
