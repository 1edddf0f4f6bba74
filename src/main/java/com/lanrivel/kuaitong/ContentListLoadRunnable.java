/*
 * Fetches one page of the content list over HTTP and parses it into ContentList's static lists and
 * page navigator. It then downloads a thumbnail for each item. Last, it posts a UI update that
 * installs a new adapter, sets the title and closes the progress dialog. The only state shared
 * with ContentList is those static fields and the owner's contentList.
 */
package com.lanrivel.kuaitong;

import android.graphics.Bitmap;
import android.util.Log;

import com.app.model.Item;
import com.lanrivel.http.BitmapLoader;
import com.lanrivel.http.HttpUtil;
import com.lanrivel.parser.CollectionParser;

// Runnable that loads the list of contents on the calling thread, then shows it on the UI thread
final class ContentListLoadRunnable implements Runnable {
	// Reference to the thread
	private ContentListDelayedStart owner;

	ContentListLoadRunnable(ContentListDelayedStart owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			String rspTxt = HttpUtil
					.postForm(ContentList.listUrl, owner.contentList.requestParams);

			CollectionParser.parseContentList(rspTxt, ContentList.contentItems,
					ContentList.contentCreators, ContentList.pageNavigator);

			Log.i("page", ContentList.pageNavigator.toString());

			Log.i("contentList.size()",
					new StringBuilder().append(
							ContentList.contentItems.size()).append(" ").append(
							ContentList.contentCreators.size()).toString());
			
			// The list is cleared first so that contentImages stays index-aligned with
			// contentItems: entry i is the thumbnail of item i.
			ContentList.contentImages.clear();
			for (int i = 0; i < ContentList.contentItems.size(); i++) {
				Item content = (Item) ContentList.contentItems.get(i);
				String imageUrl = "";

				if ("V".equals(content.getCode())) {
					imageUrl = owner.contentList.getString(R.string.host)
							+ owner.contentList.getString(R.string.MOVIE_FILE_URL)
							+ content.getThumbnailPath();
				} else if ("S".equals(content.getCode()) || "T".equals(content.getCode()) || "B".equals(content.getCode())
						|| "G".equals(content.getCode()) || "D".equals(content.getCode())) {
					imageUrl = owner.contentList.getString(R.string.host)
					+ owner.contentList.getString(R.string.SOFTWARE_FILE_URL)
							+ content.getContentId()+"/"
					+ content.getThumbnailPath();
				} else if ("I".equals(content.getCode())) {
					imageUrl = owner.contentList.getString(R.string.host)
					+ owner.contentList.getString(R.string.PHOTO_FILE_URL)
					+ content.getThumbnailPath();
				} else if ("R".equals(content.getCode())) {
					imageUrl = owner.contentList.getString(R.string.host)
					+ owner.contentList.getString(R.string.PHOTO_FILE_URL)
					+ content.getThumbnailPath();
				}

			   

				Bitmap bitmap = BitmapLoader.loadBitmap(imageUrl);
				ContentList.contentImages.add(bitmap);
			}
			Log.i("contentImageList.size()", new StringBuilder().append(
					ContentList.contentImages.size()).toString());
		} catch (Exception ex) {
			Log.e("Marshaller.getUserCollections", ex.toString());
		}
		// This update is posted even when loading failed, so the progress dialog is always
		// dismissed and the adapter shows whatever the lists hold.
		owner.contentList.handler.post(new Runnable() {
			public void run() {
				owner.contentList.setListAdapter(new ContentItemAdapter(
						owner.contentList));

				// For search name "music" on page 2 of 5, the title becomes "music 2/5".
				ContentList.listTitle =  ContentList.searchName
						+ " " + ContentList.pageNavigator.getPageNo() + "/"
						+ ContentList.pageNavigator.getPageSum();
				owner.contentList.setTitle(ContentList.listTitle);

				owner.contentList.progressDialog.dismiss();
			}
		});
	}
}
