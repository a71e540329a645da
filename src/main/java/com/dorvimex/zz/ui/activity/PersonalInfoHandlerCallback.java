/*
 * Handler callback for PersonalInfoActivity that acts on two message codes: 100001 finishes the
 * activity, and 100014 loads the logged-in user and shows it. The user is read from JSON cached in
 * preferences, or taken from MainApp's session when nothing is cached.
 */
package com.dorvimex.zz.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.util.PreferenceUtil;

class PersonalInfoHandlerCallback implements Handler.Callback {
	final PersonalInfoActivity activity;

	PersonalInfoHandlerCallback(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 100001: {
				this.activity.finish();
				break;
			}
			case 100014: {
				Gson gson = new Gson();
				String userinfo_string = PreferenceUtil.getString(this.activity, "login_success_user_info", "");
				// With the default empty string, Gson returns null, which sends control into the
				// fallback below.
				this.activity.loginUser = gson.fromJson(userinfo_string, UserInfo.class);
				if (this.activity.loginUser == null) {
					// Fall back to the session's user and cache it
					if (MainApp.getInstance().getUserSession() != null && MainApp.getInstance().getUserSession().getUserInfo() != null) {
						this.activity.loginUser = MainApp.getInstance().getUserSession().getUserInfo();
					}
					// The result is written back even when the session supplied no user.
					userinfo_string = gson.toJson(this.activity.loginUser, UserInfo.class);
					PreferenceUtil.putString(this.activity, "login_success_user_info", userinfo_string);
				}
				this.activity.setViewedUser(this.activity.loginUser);
				break;
			}
		}

		// Returning false lets the Handler's own handleMessage run afterwards for every message,
		// including the two handled here.
		return false;
	}
}
