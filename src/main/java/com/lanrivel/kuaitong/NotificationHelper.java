/*
 * Creates the intent that opens the contact list, and shows auto-cancelling notifications with the
 * default notification sound. Notification ids rotate from 0 to 31 and are stored in shared
 * preferences under notificationID, so up to 32 notifications can be shown at once before the
 * oldest one is replaced.
 */
package com.lanrivel.kuaitong;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Notification helper.
 */
public final class NotificationHelper {

    /**
     * Contact list activity intent.
     * @param context
     * @return intent
     */
    public static Intent createContactListIntent(Context context) {
        Intent result = new Intent();
        result.setClass(context, ContactList.class);
        return result;
    }
    
    /**
     * Create and show notification.
     * @param context The context calling this method.
     * @param body Text of the notification.
     * @param subjectShort Ticker text and title of the notification.
     * @param intent Intent started when the notification is selected.
     */
    public static void showNotification(Context context, String body,
    		String subjectShort, Intent intent) {
		
        final long when = System.currentTimeMillis();
        // With request code 0 and no flags, an existing pending intent for an equal intent is
        // returned, and it keeps its old extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0, intent, 0);
        final Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.log_icon).setTicker(subjectShort).setWhen(when)
                .setContentTitle(subjectShort).setContentText(body)
                .setContentIntent(contentIntent).build();
        // Auto cancel removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;


        SharedPreferences prefs = context.getSharedPreferences("com.lanrivel.kuaitong", Context.MODE_PRIVATE);
        
		// Defaults to 0 on first use.
		int currentNotificationId = prefs.getInt("notificationID", 0);

        NotificationManager manager = 
			(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Posting under an id that is already shown replaces that notification.
		manager.notify(currentNotificationId, notification);	

        // Sound errors are swallowed, so a failure to play never undoes the notification already
        // posted.
        try {
            // Default notification sound.
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            
            if (notificationSound != null) {
                Ringtone ring = RingtoneManager.getRingtone(context, notificationSound);
                
                if (ring != null) {
                    ring.setStreamType(AudioManager.STREAM_NOTIFICATION);
                    ring.play();
                }
            }
        } catch (final Exception e) { }
        // 切换提示方式
        SharedPreferences.Editor editor = prefs.edit();
        // Wraps after 31: id 31 becomes 0, so the 33rd notification replaces the first.
        currentNotificationId = (currentNotificationId + 1) % 32;
        editor.putInt("notificationID", currentNotificationId);
        // commit writes at once, so the next call reads the new id.
        editor.commit();

    }
}
