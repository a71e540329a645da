/*
 * Back handler for LoginActivity's title bar: while a new-user info view exists it asks that view
 * to confirm quitting, otherwise it calls handleBack.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.ui.base.TitleBar;

class LoginTitleBarBackListener implements TitleBar.OnTitleClickListener {
	final LoginActivity activity;

	LoginTitleBarBackListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		if (this.activity.newUserInfoView == null) {
			this.activity.handleBack();
		} else {
			this.activity.newUserInfoView.showQuitDialog();
		}
	}
}
