/*
 * Runs one content upload for the screen reached through the holder. It turns on the title-bar
 * progress spinner, posts the named file with the screen's parameter table, then opens the uploads
 * page in a viewing activity. Afterwards it shows the content view again and clears the spinner
 * and dialog.
 */
package com.lanrivel.kuaitong;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.lanrivel.http.HttpUtil;

import java.util.Hashtable;

final class ContentUploadRunnable implements Runnable {

	private UploadDelayedStart holder;  
	
	
	ContentUploadRunnable(UploadDelayedStart holder) {
		this.holder = holder;
	}


	@Override
	public final void run() {
		
		this.holder.upload.getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);
		try {
			// The endpoint is host_url followed directly by create_content_url, with no separator
			// added between them.
			String url = new StringBuilder().append(this.holder.upload.getString(R.string.host_url)).append(
					this.holder.upload.getString(R.string.create_content_url)).toString();
			// The file field's path names the file that is uploaded.
			String name = this.holder.upload.contentFileInput.getText().toString();
			Hashtable params = this.holder.upload.params;
			HttpUtil.uploadFile(url, name, params);
			Intent intent =new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new StringBuilder().append(this.holder.upload.getString(R.string.host_url)).append("MyUpload.jsp").toString()));
            this.holder.upload.startActivity(intent);
			
		} catch (Exception exception) {
			// A failure in building, uploading or launching skips the viewer but is only logged,
			// so the restore steps below still run.
			Log.e("Marshaller.getUserCollections", exception.toString());
		}
		this.holder.upload.contentView.setVisibility(View.VISIBLE);
		this.holder.upload.getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS,
				Window.PROGRESS_VISIBILITY_OFF);
		this.holder.upload.progressDialog.dismiss();
	}

}
