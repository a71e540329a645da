/*
 * Read-only, Gson-mapped details of the other side of a video chat. The JSON keys name and
 * avatarUrl land in nickname and avatar, and videoChatId matches the videoChatId parameter of
 * RequestManager.sendCallStatus.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 视频聊天对方的信息
 */
public class PeerInfo implements Serializable {

	@SerializedName("userId")
	private long userId;

	@SerializedName("name")
	private String nickname;

	@SerializedName("avatarUrl")
	private String avatar;

	@SerializedName("videoChatId")
	private long videoChatId;

	public long getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getVideoChatId() {
		return videoChatId;
	}
}
