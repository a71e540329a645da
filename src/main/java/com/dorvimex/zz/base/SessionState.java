/*
 * Holds the logged-in session in memory: settings, user, token, profile, the login warning and the
 * foreground activity. Each is set and read through plain accessors with no checks or copying.
 * Nothing here is persisted, and the push client id is not stored at all but read from PushClient
 * on each call.
 */
package com.dorvimex.zz.base;

import android.app.Activity;

import com.dorvimex.zz.getui.PushClient;
import com.dorvimex.zz.model.ChatMessageEvent;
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

	/**
	 * Held softly so this object never keeps an activity alive; once the collector clears it,
	 * getCurrentActivity returns null even though an activity was set.
	 */
	private SoftReference<Activity> currentActivity;

	/**
	 * The field is named channelInfo but is exposed only as getUserProfile and setUserProfile.
	 */
	private UserProfile channelInfo;

	private ChatMessageEvent.WarningInfo extraInfo;

	private String location;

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

	public UserProfile getUserProfile() {
		return channelInfo;
	}

	public void setUserProfile(UserProfile channelInfo) {
		this.channelInfo = channelInfo;
	}

	public void setExtraInfo(ChatMessageEvent.WarningInfo extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * 登录时服务端给的提示里的链接；没有时为 null
	 */
	public String getUrl() {
		if (extraInfo != null) {
			return extraInfo.getUrl();
		}
		return null;
	}

	/**
	 * 推送的 client id，由 PushClient 保存
	 */
	public String getClientId() {
		// Asks PushClient every time rather than caching, so the value can differ between calls.
		return PushClient.getInstance().getClientId();
	}

	/**
	 * "纬度,经度"
	 */
	public void setLocation(String location) {
		this.location = location;
	}

}
