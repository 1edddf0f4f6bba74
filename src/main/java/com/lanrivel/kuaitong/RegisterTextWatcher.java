/*
 * Watches registration inputs and has the screen recount its input lengths on each change; the
 * before and after callbacks do nothing.
 */
package com.lanrivel.kuaitong;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本框监听，文本变化时通知注册界面
 *
 */
final class RegisterTextWatcher implements TextWatcher {

	private RegisterActivity activity;
	
	RegisterTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Fires for every edit, including setText calls on a watched field.
		activity.countInputLengths();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public final void afterTextChanged(Editable s) {
		
	}


}
