/*
 * Handles the settings view. The account item opens the user info view. Exit broadcasts code
 * 100001 to outbox handlers, logs out through MainApp, shows a toast and finishes SettingActivity,
 * in that order.
 */
package com.dorvimex.zz.ui.activity;

import android.widget.Toast;

import com.dorvimex.zz.R;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.app.ui.view.SettingView;
import com.dorvimex.zz.util.ToastUtil;

class SettingListener implements SettingView.OnSettingListener {
	final SettingActivity activity;

	SettingListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccountClick() {
		this.activity.showUserInfoView();
	}

	@Override
	public void onExit() {
		MessageDispatcher.getInstance().notifyOutboxHandlers(
			100001, 0, 0, null);
		MainApp.getInstance().logout();
		ToastUtil.showToast(this.activity,
			this.activity.getString(R.string.loginout_success),
			Toast.LENGTH_SHORT);
		this.activity.finish();
	}
}
