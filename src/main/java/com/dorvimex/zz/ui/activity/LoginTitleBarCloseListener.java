/*
 * Title-bar click handler that always calls LoginActivity.handleBack, without checking which view
 * is showing.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.ui.base.TitleBar;

class LoginTitleBarCloseListener implements TitleBar.OnTitleClickListener {
	final LoginActivity activity;

	LoginTitleBarCloseListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		this.activity.handleBack();
	}
}
