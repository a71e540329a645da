/*
 * When password revision reports done, SettingActivity goes back to its user info view.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.app.ui.view.RevisePswView;

class RevisePasswordListener implements RevisePswView.OnRevisePswListener {
	final SettingActivity activity;

	RevisePasswordListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRevise() {
		this.activity.showUserInfoView();
	}
}
