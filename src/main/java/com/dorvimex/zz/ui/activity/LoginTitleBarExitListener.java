/*
 * Title-bar click handler that calls LoginActivity.handleBack, the same action as the close and
 * nav listeners.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.ui.base.TitleBar;

class LoginTitleBarExitListener implements TitleBar.OnTitleClickListener {
	final LoginActivity activity;

	LoginTitleBarExitListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		this.activity.handleBack();
	}
}
