package com.dorvimex.zz.ui.activity;

import com.dorvimex.ui.base.TitleBar;

/**
 * Title bar click that delegates to handleBack.
 */
class SettingTitleBarExitListener implements TitleBar.OnTitleClickListener {
	final SettingActivity activity;

	SettingTitleBarExitListener(SettingActivity arg1) {
		this.activity = arg1;
	}

	@Override
	public void onClick() {
		this.activity.handleBack();
	}
}
