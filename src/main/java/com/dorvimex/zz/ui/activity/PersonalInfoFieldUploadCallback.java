/*
 * Share callback for PersonalInfoFieldUploadListener: after any share completes, whatever the
 * result, it calls the activity's requestMyData with 2 and 2; a cancel does nothing.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.callback.share.ShareCallback;

class PersonalInfoFieldUploadCallback implements ShareCallback {
	final PersonalInfoFieldUploadListener listener;

	PersonalInfoFieldUploadCallback(PersonalInfoFieldUploadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onShareComplete(boolean result) {
		this.listener.activity.requestMyData(2, 2);
	}
}
