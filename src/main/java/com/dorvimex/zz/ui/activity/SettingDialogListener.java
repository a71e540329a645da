/*
 * Routes the actions of the edit-user view in SettingActivity: editing the password or the phone
 * opens the matching view, and a deleted account finishes the activity.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.app.ui.view.EditUserView;

class SettingDialogListener implements EditUserView.EditUserListener {
	final SettingActivity activity;

	SettingDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPasswordEdit() {
		this.activity.showRevisePswView();
	}

	@Override
	public void onPhoneEdit() {
		this.activity.showEditPhoneNumView();
	}

	@Override
	public void onAccountDeleted() {
		this.activity.finish();
	}
}
