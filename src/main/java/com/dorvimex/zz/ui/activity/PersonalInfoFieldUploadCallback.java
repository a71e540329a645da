package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.callback.listener.ShareCallback;

/**
 * Refreshes with (2, 2) whether or not the share succeeded.
 */
class PersonalInfoFieldUploadCallback implements ShareCallback {
	final PersonalInfoFieldUploadListener listener;

	PersonalInfoFieldUploadCallback(PersonalInfoFieldUploadListener arg1) {
		this.listener = arg1;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onResult(boolean result) {
		this.listener.activity.requestMyData(2, 2);
	}
}
