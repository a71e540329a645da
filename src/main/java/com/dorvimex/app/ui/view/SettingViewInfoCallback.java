/*
 * Applies a fetched user profile to the settings screen. On success, the returned settings go into
 * the session when present, then the screen is refreshed and the loading view hidden. On error the
 * screen is still refreshed and the loading view hidden.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.android.volley.VolleyError;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserProfileResult;

class SettingViewInfoCallback extends BaseHttpCallback<UserProfileResult> {

	final SettingView settingView;

	SettingViewInfoCallback(SettingView settingView) {
		this.settingView = settingView;
	}

	@Override
	public void onSuccess(UserProfileResult result, String msg) {
		// A null result skips everything, so the loading view stays visible.
		if (result != null) {
			if (result.getSetInfo() != null) {	
				MainApp.getInstance().getUserSession().setSettings(result.getSetInfo());
			}
			this.settingView.refreshSettings();
			this.settingView.loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(VolleyError error, String msg) {
		this.settingView.refreshSettings();
		this.settingView.loadingView.setVisibility(View.GONE);
	}
}
