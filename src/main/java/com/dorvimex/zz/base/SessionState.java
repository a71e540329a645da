package com.dorvimex.zz.base;

import android.app.Activity;

import com.dorvimex.zz.model.SettingsInfo;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserProfile;

import java.lang.ref.SoftReference;

/**
 * 会话状态
 * 
 */
public class SessionState {

	private SettingsInfo settings;

	private UserInfo userInfo;

	private String token;

	private SoftReference<Activity> currentActivity;

	private UserProfile channelInfo;

	public SettingsInfo getSettings() {
		return settings;
	}

	public void setSettings(SettingsInfo settings) {
		this.settings = settings;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = new SoftReference<Activity>(currentActivity);
	}

	public Activity getCurrentActivity() {

		if (currentActivity != null) {
			return currentActivity.get();
		}
		return null;
	}

	public UserProfile getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(UserProfile channelInfo) {
		this.channelInfo = channelInfo;
	}

}
