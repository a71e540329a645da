/*
 * Ends the client id update that ClientIdCallback started. On success the id is saved again under
 * KEY_CLIENT_ID and, when the reply carries user info, that info goes into the session and is
 * stored as JSON under login_success_user_info. A failure only logs.
 */
package com.dorvimex.zz.main;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserInfoResult;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.util.Logger;
import com.dorvimex.zz.util.PreferenceUtil;

class UploadClientIdCallback extends BaseHttpCallback<UserInfoResult> {

	final ClientIdCallback parent;

	UploadClientIdCallback(ClientIdCallback parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onErrorResponse(VolleyError error, String rawResponse) {
		Logger.info(MainActivity.TAG, "更新个人信息失败:" + error.toString());
	}

	@Override
	public void onResponse(UserInfoResult json, String rawResponse) {

		Logger.info(MainActivity.TAG, "成功上传个推 Client Id: " + parent.clientId);

		// Written even when the reply has no user info; the activity is reached through
		// ClientIdCallback and its MainMessageCallback.
		PreferenceUtil.putString(parent.handler.activity, "KEY_CLIENT_ID", parent.clientId);

		if (json != null && json.getUserInfo() != null && MainApp.getInstance().getUserSession() != null)
			MainApp.getInstance().getUserSession().setUserInfo(json.getUserInfo());
		if (json == null || json.getUserInfo() == null)
			return;
		// Runs only when the result carries user info.
		String userData = new Gson().toJson(json.getUserInfo(), UserInfo.class);

		PreferenceUtil.putString(parent.handler.activity, "login_success_user_info", userData);
	}

}
