/*
 * Click handler that only dismisses the setting view's exit dialog, with no other action.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class SettingViewRegionClickListener implements View.OnClickListener {

	final SettingView settingView;

	SettingViewRegionClickListener(SettingView settingView) {
		this.settingView = settingView;
	}
	
	@Override
	public void onClick(View v) {
		DialogHelper.dismissSafely(this.settingView.context, this.settingView.exitDialog);
	}
}
