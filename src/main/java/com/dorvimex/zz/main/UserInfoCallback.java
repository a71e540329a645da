/*
 * Stores the user profile that MainActivity requests at startup in the session. Success and error
 * both end in setUserProfile, and whatever the parse yields, null included, replaces the stored
 * profile.
 */
package com.dorvimex.zz.main;

import com.android.volley.VolleyError;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.http.callback.BaseHttpCallback;

class UserInfoCallback extends BaseHttpCallback<UserProfile> {

	final MainActivity activity;

	UserInfoCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(UserProfile result, String rawResponse) {
		// When parsing gave null, the raw response is parsed again and that result is stored
		// instead.
		if (result == null) {
			UserProfile cached = (UserProfile) RequestManager.getInstance().fromJson(rawResponse, UserProfile.class);

			MainApp.getInstance().getUserSession().setUserProfile(cached);
			return;
		}

		MainApp.getInstance().getUserSession().setUserProfile(result);

	}

	@Override
	public void onErrorResponse(VolleyError error, String rawResponse) {
		// An error body that still holds a profile updates the session just like a success.
		UserProfile result = (UserProfile) RequestManager.getInstance().fromJson(rawResponse, UserProfile.class);

		MainApp.getInstance().getUserSession().setUserProfile(result);
	}
}
