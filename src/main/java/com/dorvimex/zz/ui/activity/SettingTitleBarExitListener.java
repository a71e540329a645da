/*
 * Title-bar exit handler that calls SettingActivity.handleBack, the same action as the other
 * setting title listeners.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.ui.base.TitleBar;

class SettingTitleBarExitListener implements TitleBar.OnTitleClickListener {
	final SettingActivity activity;

	SettingTitleBarExitListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		this.activity.handleBack();
	}
}
