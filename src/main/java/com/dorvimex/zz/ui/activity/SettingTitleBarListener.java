package com.dorvimex.zz.ui.activity;

import com.dorvimex.ui.base.TitleBar;

/**
 * Title bar click that delegates to handleBack.
 */
class SettingTitleBarListener implements TitleBar.OnTitleClickListener {
	final SettingActivity activity;

	SettingTitleBarListener(SettingActivity arg1) {
		this.activity = arg1;
	}

	@Override
	public void onClick() {
		this.activity.handleBack();
	}
}
