/*
 * Finishes a settings save and handles success and error alike. Each case tells the listener to
 * exit, if one is set, and then dismisses the progress dialog. Leaving the screen therefore does
 * not depend on the save succeeding.
 */
package com.dorvimex.app.ui.view;

import com.android.volley.VolleyError;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;

class SettingViewSaveCallback extends BaseHttpCallback<EmptyResult> {

	final SettingView settingView;

	SettingViewSaveCallback(SettingView settingView) {
		this.settingView = settingView;
	}

	@Override
	public void onError(VolleyError error, String msg) {
		if (this.settingView.listener != null) {
			this.settingView.listener.onExit();
		}
		// The progress dialog is dismissed after onExit has returned.
		DialogHelper.dismissSafely(this.settingView.context, this.settingView.progressDialog);
	}

	@Override
	public void onSuccess(EmptyResult result, String msg) {
		if (this.settingView.listener != null) {
			this.settingView.listener.onExit();
		}
		DialogHelper.dismissSafely(this.settingView.context, this.settingView.progressDialog);
	}
}
