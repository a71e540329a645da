/*
 * Gson and Serializable model of one chat message, a plain set of getters and setters with no
 * logic. Nothing here checks that the fields agree with each other, for example that an image
 * message has an imageUrl. Every field maps to the JSON key of the same name.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一条聊天消息，界面和聊天记录表（ChatMsgListTable）共用。
 * type：1 文字，2 图片，3 语音，5 系统消息；status 为 2 表示发送失败。
 * time 同时是这条消息在表里的键。
 */
public class ChatMessage implements Serializable {

	@SerializedName("fromUser")
	private UserInfo fromUser;

	@SerializedName("toUser")
	private UserInfo toUser;

	/**
	 * Holds one of the codes listed above; any other code is stored as given, since nothing here
	 * checks it.
	 */
	@SerializedName("type")
	private int type;

	/**
	 * Because time is also the row key, two messages with the same time would share one key in
	 * ChatMsgListTable.
	 */
	@SerializedName("time")
	private long time;

	/**
	 * Stored as given; this class does not change it on its own after a send.
	 */
	@SerializedName("status")
	private int status;

	@SerializedName("content")
	private String content;

	@SerializedName("imageUrl")
	private String imageUrl;

	@SerializedName("picWidth")
	private int picWidth;

	@SerializedName("picHeight")
	private int picHeight;

	@SerializedName("voicePath")
	private String voicePath;

	@SerializedName("voiceLength")
	private int voiceLength;

	@SerializedName("videoUrl")
	private String videoUrl;

	/**
	 * Getters return the stored references, so changing a returned UserInfo changes this message's
	 * user too.
	 */
	public UserInfo getFromUser() {
		return fromUser;
	}

	public void setFromUser(UserInfo fromUser) {
		this.fromUser = fromUser;
	}

	public UserInfo getToUser() {
		return toUser;
	}

	public void setToUser(UserInfo toUser) {
		this.toUser = toUser;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getPicWidth() {
		return picWidth;
	}

	public void setPicWidth(int picWidth) {
		this.picWidth = picWidth;
	}

	public int getPicHeight() {
		return picHeight;
	}

	public void setPicHeight(int picHeight) {
		this.picHeight = picHeight;
	}

	public String getVoicePath() {
		return voicePath;
	}

	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}

	public int getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(int voiceLength) {
		this.voiceLength = voiceLength;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
