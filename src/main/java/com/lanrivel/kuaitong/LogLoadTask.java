/*
 * Posts the list's params to LogList.requestUrl and parses the reply into the shared items,
 * creators and pager. It then fetches one photo per creator and one picture per image item, each a
 * blocking HTTP request on this thread. The final UI step is posted in every case, even after a
 * failure: it rebuilds the adapter, sets the title from the pager and closes the progress dialog.
 */
package com.lanrivel.kuaitong;

import android.graphics.Bitmap;
import android.util.Log;
import com.app.model.Item;
import com.app.model.User;
import com.lanrivel.http.BitmapLoader;
import com.lanrivel.http.HttpUtil;
import com.lanrivel.parser.CollectionParser;

/**
 * Loads the log list with its images on the calling thread, then shows it on the UI thread.
 */
final class LogLoadTask implements Runnable {
	
	private LogListDelayedStart request;
	
	LogLoadTask(LogListDelayedStart request) {
		this.request = request;
	}

	/**
	 * {@inheritDoc}
	 */
	public final void run() {
		try {
	        String userCollectionXML = HttpUtil.postForm(LogList.requestUrl, request.logList.params);
			CollectionParser.parseContentList(userCollectionXML, LogList.items, LogList.creators, LogList.pager);
			Log.i("page", LogList.pager.toString());
			Log.i("contentList.size()", LogList.items.size() + " " + LogList.creators.size());
		
			// 头像图片
			LogList.creatorPhotos.clear();
			User tmp;
			Bitmap b;
			
			for (int i = 0; i < LogList.creators.size(); i++) {
				tmp = LogList.creators.get(i);
				
				// The URL is host, then the photo path, then "ss_" and the creator's file name.
				b = BitmapLoader.loadBitmap(request.logList.getString(R.string.host) + 
						request.logList.getString(R.string.PHOTO_FILE_URL) + "ss_" + tmp.getPhotoImage());
				
				// Added once per creator whatever loadBitmap returned, so creatorPhotos stays
				// index-aligned with creators, which the adapter relies on.
				LogList.creatorPhotos.add(b);
				tmp.setPhoto(b);
				
			}
			
			// 装载图片
			Item item;
			
			for (int i = 0; i < LogList.items.size(); i++) {	
				item = LogList.items.get(i);
				// Only image items get their picture loaded, from the same path with the "ss_"
				// prefix.
				if ("I".equals(item.getCode())) {
					item.setImage(BitmapLoader.loadBitmap(request.logList.getString(R.string.host) + 
							request.logList.getString(R.string.PHOTO_FILE_URL) + "ss_" + item.getImageUrl()));	
				}
			}
			
			Log.i("personImageList.size()", LogList.creatorPhotos.size() + "");
			
		} catch (Exception ex) {
			Log.e("Marshaller.getUserCollections", ex.toString());
			// A failure partway leaves the lists out of step; the adapter shows no rows then.
			LogList.items.clear();
		}
		// Posted to the activity's handler because the adapter, title and dialog must be changed
		// on that handler's thread.
		request.logList.handler.post(new Runnable() {
			public void run() {
				request.logList.setListAdapter(new LogListAdapter(request.logList));
				// Example: search name "abc" on page 2 of 5 gives the title "abc 2/5".
				LogList.listTitle = LogList.searchName + " " + LogList.pager.getPageNo() + "/" + LogList.pager.getPageSum();
				request.logList.setTitle(LogList.listTitle);
				request.logList.progressDialog.dismiss();
			}
		});
	}
}
