package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.callback.listener.ShareCallback;

/**
 * Refreshes with (2, 1) whether or not the share succeeded.
 */
class PersonalInfoFieldEditCallback implements ShareCallback {
	final PersonalInfoFieldEditListener listener;

	PersonalInfoFieldEditCallback(PersonalInfoFieldEditListener arg1) {
		this.listener = arg1;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onResult(boolean result) {
		this.listener.activity.requestMyData(2, 1);
	}
}
