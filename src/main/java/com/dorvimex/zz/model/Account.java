/*
 * Gson model of the login response, read only through getters; Gson fills the fields by their
 * SerializedName keys, so a Java field can be renamed freely while each key must match the JSON.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;
import com.dorvimex.zz.base.BaseResponse;

/**
 * 登录的响应；status 为 1 时账号要先激活
 */
public class Account extends BaseResponse {

	@SerializedName("status")
	private int status;

	@SerializedName("userId")
	private long userId;

	/**
	 * Read from the JSON key token, not accessToken.
	 */
	@SerializedName("token")
	private String accessToken;

	@SerializedName("userInfo")
	private UserInfo userInfo;

	/**
	 * Reuses ChatMessageEvent.WarningInfo, so its title, tips, image and url keys apply here too.
	 */
	@SerializedName("extraInfo")
	private ChatMessageEvent.WarningInfo extraInfo;

	@SerializedName("setInfo")
	private SettingsInfo setInfo;

	public int getStatus() {
		return status;
	}

	public long getUserId() {
		return userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public ChatMessageEvent.WarningInfo getExtraInfo() {
		return extraInfo;
	}

	public SettingsInfo getSetInfo() {
		return setInfo;
	}
}
