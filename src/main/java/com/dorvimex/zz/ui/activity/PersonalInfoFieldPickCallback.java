/*
 * Share callback for PersonalInfoFieldPickListener: after any share completes, whatever the
 * result, it calls the activity's requestMyData with 2 and 4; a cancel does nothing.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.callback.share.ShareCallback;

class PersonalInfoFieldPickCallback implements ShareCallback {
	final PersonalInfoFieldPickListener listener;

	PersonalInfoFieldPickCallback(PersonalInfoFieldPickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onShareComplete(boolean result) {
		this.listener.activity.requestMyData(2, 4);
	}
}
