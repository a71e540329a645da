/*
 * Handles the server reply to the request that MainMessageCallback sends when the push client id
 * changes. Only a result whose code is 1 goes on: the new id is set on the returned user info,
 * which is sent back through updateUserInfo, and UploadClientIdCallback stores the outcome. A null
 * result or a null inner result stops here and nothing is sent.
 */
package com.dorvimex.zz.main;

import com.android.volley.VolleyError;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserProfileResult;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.util.Logger;

class ClientIdCallback extends BaseHttpCallback<UserProfileResult> {
	final MainMessageCallback handler;
	/**
	 * The id that started this request; UploadClientIdCallback reads it to save it.
	 */
	final String clientId;

	ClientIdCallback(MainMessageCallback handler, String clientId) {
		super();
		this.handler = handler;
		this.clientId = clientId;
	}

	@Override
	public void onErrorResponse(VolleyError error, String rawResponse) {

		Logger.info(MainActivity.TAG, "onErrorResponse error:" + error.getMessage());
	}

	@Override
	public void onResponse(UserProfileResult result, String rawResponse) {

		if (result == null || result.getResult() == null)
			return;
		Logger.info(MainActivity.TAG, "result: " + result.getResult().getCode());

		if (result.getResult().getCode() == 1) {
			UserInfo userInfo = result.getUserInfo();
			userInfo.setClientId(clientId);

			RequestManager.getInstance().updateUserInfo(new UploadClientIdCallback(this), userInfo);
		}
	}
}
