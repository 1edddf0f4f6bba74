/*
 * Fetches the user's collections for the Upload screen and hands the UI work back to that screen's
 * handler. It parses the list from the host URL joined with the add-collection path, stores it in
 * the screen's collections field, and posts a spinner refill. Then, whether or not the fetch
 * succeeded, it posts a second task that reveals the content, turns off the title-bar progress and
 * dismisses the progress dialog. Both tasks go to the same handler, so the spinner is filled
 * before the form is shown.
 */
package com.lanrivel.kuaitong;

import android.util.Log;
import android.view.View;
import android.view.Window;

import java.util.Vector;

import com.lanrivel.parser.CollectionParser;

final class CollectionUpdater implements Runnable {
    private CollectionLoaderThread loader;

    CollectionUpdater(CollectionLoaderThread l) {
        loader=l;
    }

    public final void run()
    {
        try {
        	Vector collections = CollectionParser.parseCollections(loader.upload.getString(R.string.host_url)+loader.upload.getString(R.string.add_collection_url));
            // The vector is stored before the post, so populateCollectionSpinner finds it when it
            // runs.
            loader.upload.collections=collections;
            // fetched on the calling thread; the views are updated on the UI thread
            loader.upload.uiHandler.post(new Runnable() {
                public void run() {
                    loader.upload.populateCollectionSpinner();
                }
            });
        } catch (Exception ex) {
            Log.e("Marshaller.getUserCollections",ex.toString());
        }


        // This post sits outside the try, so a failed fetch still closes the progress dialog and
        // shows the form, with no collections offered.
        loader.upload.uiHandler.post(new Runnable() {
            public void run() {
                loader.upload.contentView.setVisibility(View.VISIBLE);

                loader.upload.getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, Window.PROGRESS_VISIBILITY_OFF);
                loader.upload.progressDialog.dismiss();
            }
        });
    }
};
