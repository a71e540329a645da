/*
 * Response carrying one UserInfo under the "userInfo" key beside the inherited result; it is null
 * when the key is absent.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;
import com.dorvimex.zz.base.BaseResponse;
import com.dorvimex.zz.model.UserInfo;

public class UserInfoResult extends BaseResponse  {

	@SerializedName("userInfo")
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

}
