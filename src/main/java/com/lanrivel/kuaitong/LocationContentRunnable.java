/*
 * Loads all content from the server for the map screen and fills MyMapActivity's static gallery
 * lists. It downloads creator photos and image thumbnails, then draws the markers and resets the
 * photo gallery adapter. MyMapStartThread posts it through the activity's handler, so all of this
 * work, network calls included, runs on that handler's thread.
 */
package com.lanrivel.kuaitong;

import android.util.Log;

import com.app.model.Item;
import com.app.model.User;
import com.lanrivel.http.BitmapLoader;
import com.lanrivel.http.HttpUtil;
import com.lanrivel.parser.CollectionParser;

final class LocationContentRunnable implements Runnable {
	private MyMapStartThread owner;

	LocationContentRunnable(MyMapStartThread owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			// Clearing the shared parameter table drops whatever an earlier request, such as a log
			// upload, left in it, so this request is sent with no form fields.
			owner.activity.requestParams.clear();
			String rspTxt = HttpUtil
					.postForm(
							owner.activity.getString(R.string.host_url)
									+ owner.activity
											.getString(R.string.all_content_by_type_url),
							owner.activity.requestParams);
			CollectionParser.parseContentList(rspTxt, MyMapActivity.galleryContents,
					MyMapActivity.galleryCreators, null);

			Log.i("new contentList.size()",
					new StringBuilder().append(MyMapActivity.galleryContents.size())
							.append(" ").append(MyMapActivity.galleryCreators.size())
							.toString());

			for (int i = 0; i < MyMapActivity.galleryCreators.size(); i++) {
				User user = MyMapActivity.galleryCreators.get(i);
				// Creator photos are fetched with an "ss_" prefix on the file name, and so are the
				// item images below.
				user.setPhoto(BitmapLoader.loadBitmap(owner.activity
						.getString(R.string.host)
						+ owner.activity.getString(R.string.PHOTO_FILE_URL)
						+ "ss_" + user.getPhotoImage()));
			}

			for (int i = 0; i < MyMapActivity.galleryContents.size(); i++) {
				Item content = MyMapActivity.galleryContents.get(i);
				if ("I".equals(content.getCode())) {
					String imageUrl = owner.activity
							.getString(R.string.host)
							+ owner.activity
									.getString(R.string.PHOTO_FILE_URL)
							+ "ss_" + content.getImageUrl();

					content.setImage(BitmapLoader.loadBitmap(imageUrl));

				}
			}

		} catch (Exception ex) {
			Log.e("load by log by location !", ex.toString());
		}
		// These calls run even after a failure and show whatever the static lists hold.
		owner.activity.showLogMarkers(MyMapActivity.galleryContents,
				MyMapActivity.galleryCreators);
		MyMapActivity.gallery.setAdapter(new PhotoGalleryAdapter(owner.activity,
				owner.activity));
	}
}
