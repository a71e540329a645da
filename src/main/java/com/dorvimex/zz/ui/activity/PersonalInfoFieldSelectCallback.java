/*
 * Share callback for PersonalInfoFieldSelectListener: after any share completes, whatever the
 * result, it calls the activity's requestMyData with 2 and 3; a cancel does nothing.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.callback.share.ShareCallback;

class PersonalInfoFieldSelectCallback implements ShareCallback {
	final PersonalInfoFieldSelectListener listener;

	PersonalInfoFieldSelectCallback(PersonalInfoFieldSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onShareComplete(boolean result) {
		this.listener.activity.requestMyData(2, 3);
	}
}
