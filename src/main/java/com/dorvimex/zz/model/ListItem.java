/*
 * Gson-mapped row of the match list that pairs the other user's profile with the latest content
 * and its time. Only lastContent has a setter, so a row can show newer content locally while
 * userInfo and lastTime stay as received.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 匹配列表中的一项
 */
public class ListItem implements Serializable {

	@SerializedName("userInfo")
	private UserInfo userInfo;

	@SerializedName("lastContent")
	private String lastContent;

	@SerializedName("lastTime")
	private long lastTime;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public String getLastContent() {
		return lastContent;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	public long getLastTime() {
		return lastTime;
	}
}
