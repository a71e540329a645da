/*
 * Profile response with the same "userInfo" and "setInfo" keys as LoginResult but no token; each
 * field stays null when its key is absent.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;
import com.dorvimex.zz.base.BaseResponse;
import com.dorvimex.zz.model.SettingsInfo;
import com.dorvimex.zz.model.UserInfo;

public class UserProfileResult extends BaseResponse  {
	
	@SerializedName("userInfo")
	private UserInfo userInfo;

	@SerializedName("setInfo")
	private SettingsInfo setInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public SettingsInfo getSetInfo() {
		return setInfo;
	}
}
