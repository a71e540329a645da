/*
 * Handles the server reply to a profile edit made from SettingActivity. A success updates three
 * places in turn: the in-memory user session, the JSON copy kept in preferences, and the outbox
 * handlers through a dispatcher broadcast. A network error, a null reply, a null result block or
 * any code other than 1 ends with the same failure toast. In those cases the session and the cache
 * are left as they were.
 */
package com.dorvimex.zz.ui.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserInfoResult;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ToastUtil;

/**
 * Applies a profile update: on code 1 it updates the session and the cached JSON, then broadcasts
 * 100004.
 */
class SettingUserInfoCallback extends BaseHttpCallback<UserInfoResult> {
	final SettingActivity activity;

	SettingUserInfoCallback(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onError(VolleyError error, String message) {
		ToastUtil.showToast(this.activity, "更新失败",
			Toast.LENGTH_SHORT);
	}

	@Override
	public void onSuccess(UserInfoResult result, String message) {
		// Both the reply and its result block must be present before the code is read; otherwise
		// the outer else reports failure.
		if (result != null && result.getResult() != null) {
			// Code 1 without a user object is treated as a failure.
			if (result.getResult().getCode() == 1
				&& result.getUserInfo() != null) {
				ToastUtil.showToast(this.activity, "更新成功",
					Toast.LENGTH_SHORT);
				// With no session, the preference write and the broadcast still happen, so the
				// cache can hold a user that no session holds.
				if (MainApp.getInstance().getUserSession() != null) {
					MainApp.getInstance().getUserSession()
						.setUserInfo(result.getUserInfo());
				}

				// The same preference key is read back by PersonalInfoHandlerCallback, so the
				// formats must stay in step.
				Gson gson = new Gson();
				// The explicit UserInfo type makes Gson serialise the object with that class's
				// fields.
				String userinfo_string = gson.toJson(
					result.getUserInfo(), UserInfo.class);
				PreferenceUtil.putString(this.activity,
					"login_success_user_info",
					userinfo_string);
				// The broadcast comes after the session and cache are updated, so listeners read
				// the new data.
				MessageDispatcher.getInstance()
					.notifyOutboxHandlers(
						100004,
						0, 0, null);
			} else {
				ToastUtil.showToast(this.activity, "更新失败",
					Toast.LENGTH_SHORT);
			}
		} else {
			ToastUtil.showToast(this.activity, "更新失败",
				Toast.LENGTH_SHORT);
		}
	}
}
