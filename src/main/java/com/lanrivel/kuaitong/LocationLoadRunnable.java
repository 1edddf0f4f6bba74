/*
 * Loads the contents of one map area by posting the owner's parameters to
 * MyMapActivity.requestUrl. It fills the static areaContents and areaCreators lists and downloads
 * creator photos and thumbnails for image items. Then it shows the markers on the owner's map
 * activity.
 */
package com.lanrivel.kuaitong;

import android.util.Log;

import com.app.model.Item;
import com.app.model.User;
import com.lanrivel.http.BitmapLoader;
import com.lanrivel.http.HttpUtil;
import com.lanrivel.parser.CollectionParser;

final class LocationLoadRunnable implements Runnable {
	private MapLoaderThread owner;

	LocationLoadRunnable(MapLoaderThread owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			String rspTxt = HttpUtil.postForm(MyMapActivity.requestUrl,
					owner.params);

			CollectionParser.parseContentList(rspTxt, MyMapActivity.areaContents,
					MyMapActivity.areaCreators, null);

			Log.i("contentList.size()",
					new StringBuilder().append(MyMapActivity.areaContents.size())
							.append(" ").append(MyMapActivity.areaCreators.size())
							.toString());

			for (int i = 0; i < MyMapActivity.areaCreators.size(); i++) {
				User user = MyMapActivity.areaCreators.get(i);
				user.setPhoto(BitmapLoader.loadBitmap(owner.mapActivity
						.getString(R.string.host)
						+ owner.mapActivity.getString(R.string.PHOTO_FILE_URL)
						+ "ss_" + user.getPhotoImage()));
			}

			for (int i = 0; i < MyMapActivity.areaContents.size(); i++) {
				Item content = MyMapActivity.areaContents.get(i);
				if ("I".equals(content.getCode())) {
					String imageUrl = owner.mapActivity
							.getString(R.string.host)
							+ owner.mapActivity
									.getString(R.string.PHOTO_FILE_URL)
							+ "ss_" + content.getImageUrl();

					content.setImage(BitmapLoader.loadBitmap(imageUrl));

				}
			}

		} catch (Exception ex) {
			Log.e("load by log by location !", ex.toString());
		}
		// This runs even when the request or the parsing failed, so the map shows whatever the
		// area lists hold.
		owner.mapActivity.showLogMarkers(MyMapActivity.areaContents,
				MyMapActivity.areaCreators);
	}
}
