/*
 * Stores the logged-in user's data from the login request that MainActivity sends at startup. On
 * success, on a null parse and on an error, it tries to get a UserProfileResult, puts its user
 * info into the session and saves it through ToastUtil.saveUserInfo.
 */
package com.dorvimex.zz.main;

import com.android.volley.VolleyError;
import com.dorvimex.zz.model.UserProfileResult;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.util.ToastUtil;

class LoginCallback extends BaseHttpCallback<UserProfileResult> {

	final MainActivity activity;

	LoginCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(UserProfileResult obj, String rawResponse) {
		// A null object falls back to parsing the raw body again; settings are copied only on the
		// parsed path, not on this fallback.
		if (obj == null) {
			obj = (UserProfileResult) RequestManager.getInstance().fromJson(rawResponse, UserProfileResult.class);
			if (obj != null) {
				MainApp.getInstance().getUserSession().setUserInfo(obj.getUserInfo());

				ToastUtil.saveUserInfo(activity, obj.getUserInfo());
			}
		} else {
			MainApp.getInstance().getUserSession().setUserInfo(obj.getUserInfo());

			if (obj.getSetInfo() != null) {
				MainApp.getInstance().getUserSession().setSettings(obj.getSetInfo());
			}

			ToastUtil.saveUserInfo(activity, obj.getUserInfo());
		}

	}

	@Override
	public void onErrorResponse(VolleyError error, String rawResponse) {

		// Error bodies are parsed the same way, so an error reply that still carries a profile
		// updates the session.
		UserProfileResult obj = (UserProfileResult) RequestManager.getInstance().fromJson(rawResponse, UserProfileResult.class);
		if (obj != null) {
			MainApp.getInstance().getUserSession().setUserInfo(obj.getUserInfo());

			ToastUtil.saveUserInfo(activity, obj.getUserInfo());
		}
	}
}
