/*
 * Response type for RequestManager.requestUploadToken; it adds the token string to whatever
 * BaseResponse maps.
 */
package com.dorvimex.zz.model.response;

import com.google.gson.annotations.SerializedName;
import com.dorvimex.zz.base.BaseResponse;

/**
 * 上传凭证
 */
public class QiniuToken extends BaseResponse {

	@SerializedName("token")
	private String token;

	public String getToken() {
		return token;
	}
}
