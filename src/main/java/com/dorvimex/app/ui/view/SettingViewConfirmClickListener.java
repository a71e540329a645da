/*
 * Click handler that closes the exit dialog, shows the progress dialog and then calls
 * refreshStatus on the setting view, in that order.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class SettingViewConfirmClickListener implements View.OnClickListener {

	final SettingView settingView;

	SettingViewConfirmClickListener(SettingView settingView) {
		this.settingView = settingView;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissSafely(this.settingView.context, this.settingView.exitDialog);
		this.settingView.showProgressDialog();
		this.settingView.refreshStatus();
	}
}
