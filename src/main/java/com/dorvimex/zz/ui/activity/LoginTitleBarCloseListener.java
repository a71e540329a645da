package com.dorvimex.zz.ui.activity;

import com.dorvimex.ui.base.TitleBar;

/**
 * Title bar click that delegates to handleBack.
 */
class LoginTitleBarCloseListener implements TitleBar.OnTitleClickListener {
	final LoginActivity activity;

	LoginTitleBarCloseListener(LoginActivity arg1) {
		this.activity = arg1;
	}

	@Override
	public void onClick() {
		this.activity.handleBack();
	}
}
