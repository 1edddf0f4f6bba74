/*
 * Switches the content icon between the current log's full photo and its stored image, using the
 * log's visible flag as the toggle state. When the flag is set, the photo is downloaded on a new
 * thread and set through the handler on the UI thread. Otherwise the stored image is shown again
 * at once.
 */
package com.lanrivel.kuaitong;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.lanrivel.http.BitmapLoader;

final class MyMapPhotoToggleListener implements android.view.View.OnClickListener  
{
    private MyMapActivity activity;

    MyMapPhotoToggleListener(MyMapActivity mymapactivity)
    {
        activity = mymapactivity;
    }

    public final void onClick(View view)
    {
        if(activity.currentLog.isVisible())
        {
            // Photo URL = host + PHOTO_FILE_URL + the log's image URL.
            final String photoUrl = (new StringBuilder(String.valueOf(activity.getString(R.string.host)))).append(activity.getString(R.string.PHOTO_FILE_URL)).append(activity.currentLog.getImageUrl()).toString();
            // downloaded off the UI thread, shown on it
            new Thread() {
                public void run() {
                    final Bitmap bitmap = BitmapLoader.loadBitmap(photoUrl);
                    activity.handler.post(new Runnable() {
                        public void run() {
                            activity.contentIcon.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    });
                }
            }.start();
            // The flag flips right away rather than when the download ends, so the next tap always
            // takes the other branch.
            activity.currentLog.setVisible(false);
        }
        else
        {
            activity.contentIcon.setBackgroundDrawable(new BitmapDrawable(activity.currentLog.getImage()));
            activity.currentLog.setVisible(true);
        }
    }
}
