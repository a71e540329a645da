/*
 * Handles the response to a settings update. A network error shows the network tip. A null
 * response or result shows the register-failure text, and another code shows the server's message.
 * Code 1 copies the view's autoMatch flag into the session's user info.
 */
package com.dorvimex.app.ui.view;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.EmptyResult;

class SettingViewUpdateCallback extends BaseHttpCallback<EmptyResult> {

	final SettingView settingView;

	SettingViewUpdateCallback(SettingView settingView) {
		this.settingView = settingView;
	}

	@Override
	public void onError(VolleyError error, String msg) {
		ToastUtil.showToast(this.settingView.context, this.settingView.context.getString(R.string.check_cur_net_tips), Toast.LENGTH_SHORT);
	}

	@Override
	public void onSuccess(EmptyResult result, String msg) {
		if (result == null || result.getResult() == null) {
			ToastUtil.showToast(this.settingView.context, this.settingView.context.getString(R.string.register_account_failure), Toast.LENGTH_SHORT);
		} else if (result.getResult().getCode() == 1) {
			// The session flag changes only after the server confirms, so a failed update leaves
			// it as it was.
			MainApp.getInstance().getUserSession().getUserInfo().setAutoMatch(this.settingView.autoMatch);
		} else {
			ToastUtil.showResultError(this.settingView.context, result.getResult().getMessage(), result.getResult());
		}
	}
}
