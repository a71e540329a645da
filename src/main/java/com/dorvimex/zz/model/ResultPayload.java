/*
 * Read-only, Gson-mapped result block. When a response lacks code or message, the fields keep
 * their defaults 0 and null, so code 0 is neither the success case nor the -2 prompt case.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 响应里的 result：code 为 1 表示成功，-2 表示要把 message 提示给用户
 */
public class ResultPayload implements Serializable {

	@SerializedName("code")
	private int code;

	@SerializedName("message")
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
