/*
 * Share callback for PersonalInfoFieldEditListener: after any share completes, whatever the
 * result, it calls the activity's requestMyData with 2 and 1; a cancel does nothing.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.callback.share.ShareCallback;

class PersonalInfoFieldEditCallback implements ShareCallback {
	final PersonalInfoFieldEditListener listener;

	PersonalInfoFieldEditCallback(PersonalInfoFieldEditListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onShareComplete(boolean result) {
		this.listener.activity.requestMyData(2, 1);
	}
}
