/*
 * Loads a content item's detail data and then refreshes the detail screen. It posts the activity's
 * requestParams to ContentDetail.detailUrl, lets CollectionParser fill the shared static tag,
 * collection, comment and comment-user lists, and builds a thumbnail URL from the current
 * content's type code. It downloads that thumbnail into the activity's contentBitmap, then posts a
 * task to the activity's handler that rebuilds the adapters and dismisses the progress dialog.
 */
package com.lanrivel.kuaitong;

import android.graphics.Bitmap;
import android.util.Log;

import com.lanrivel.http.BitmapLoader;
import com.lanrivel.http.HttpUtil;
import com.lanrivel.parser.CollectionParser;

final class ContentDetailLoader implements Runnable {
	private ContentDetailDelayThread owner;
	
	ContentDetailLoader(ContentDetailDelayThread own) {
		this.owner = own;
	}
	
	public final void run() {
	String userCollectionList;
	Bitmap userBitmap;
	// Keeps this starting value when the code matches none of the branches below.
	String iconUrl = "";
	try{
	userCollectionList = HttpUtil
			.postForm(ContentDetail.detailUrl,
					owner.activity.requestParams);
	CollectionParser.parseUserData(
			userCollectionList,
			ContentDetail.tags,
			ContentDetail.collectionData,
			ContentDetail.comments,
			ContentDetail.commentUsers);
	
	Log.i("page", ContentDetail.pageNavigator
			.toString());
	Log.i("userCollectionList.size()",
			ContentDetail.collectionData
					.size()
					+ " "
					+ ContentDetail.tags
							.size()
					+ " "
							+ ContentDetail.comments
									.size()
									+ " "
					+ ContentDetail.commentUsers
							.size());
	// the icon location depends on the content type code
if("V".equals(ContentDetail.currentContent.getCode())){
	// Code V takes its thumbnail from the movie path: host + MOVIE_FILE_URL + thumbnail path.
	iconUrl = owner.activity.getString(R.string.host) + 
	owner.activity.getString(R.string.MOVIE_FILE_URL) + ContentDetail.currentContent.getThumbnailPath();
}else if("S".equals(ContentDetail.currentContent.getCode())
		|| "T".equals(ContentDetail.currentContent.getCode())
		|| "B".equals(ContentDetail.currentContent.getCode())
		|| "G".equals(ContentDetail.currentContent.getCode())
		|| "D".equals(ContentDetail.currentContent.getCode())
		){
	// Codes S, T, B, G and D keep their thumbnails in a folder per content: host +
	// SOFTWARE_FILE_URL + contentId + "/" + thumbnail path.
	iconUrl = owner.activity.getString(R.string.host) + 
	owner.activity.getString(R.string.SOFTWARE_FILE_URL) + ContentDetail.currentContent.getContentId() + "/" +
	ContentDetail.currentContent.getThumbnailPath();
}else if("I".equals(ContentDetail.currentContent.getCode()))
{
	iconUrl = owner.activity.getString(R.string.host) + 
	owner.activity.getString(R.string.PHOTO_FILE_URL) + ContentDetail.currentContent.getThumbnailPath();
}else if("R".equals(ContentDetail.currentContent.getCode()))
{
	iconUrl = owner.activity.getString(R.string.host) + 
	owner.activity.getString(R.string.PHOTO_FILE_URL) + ContentDetail.currentContent.getThumbnailPath();
}
	userBitmap = BitmapLoader
			.loadBitmap(iconUrl);
	owner.activity.contentBitmap = userBitmap;
	
} catch (Exception e) {
// Any failure above is only logged, so the lists may be partly filled and contentBitmap may keep
// its old value; the refresh below still runs and still dismisses the dialog.
Log.e("Marshaller.getUserCollections", e
		.toString());
}

// fetched on the calling thread; the views are updated on the UI thread
owner.activity.handler.post(new Runnable() {
	public void run() {
// The view is refreshed first, and then the tag grid, collection grid and comment list each get a
// new adapter over the static lists.
owner.activity.refreshView();
ContentDetail.tagGrid
.setAdapter(new ContentTagAdapter(
		owner.activity));
ContentDetail.collectionGrid
.setAdapter(new ContentCollectionAdapter(
		owner.activity));
ContentDetail.commentList
.setAdapter(new CommentListAdapter(
		owner.activity));
owner.activity.progressDialog
.dismiss();
	}
});

	}
}
