package com.lanrivel.kuaitong;

import android.view.View;

final class PhotoButtonClickListener implements View.OnClickListener {

	private RegisterActivity activity;

	PhotoButtonClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		RegisterActivity.pickPhotoFromGallery(activity);
	}

}
