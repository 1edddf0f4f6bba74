/*
 * On each click, calls RegisterActivity.pickPhotoFromGallery with the RegisterActivity this
 * listener was given.
 */
package com.lanrivel.kuaitong;

import android.view.View;

final class PhotoClickListener implements View.OnClickListener {

	private RegisterActivity activity;

	PhotoClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		RegisterActivity.pickPhotoFromGallery(activity);
	}

}
