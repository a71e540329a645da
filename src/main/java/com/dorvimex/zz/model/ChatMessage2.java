/*
 * Gson model of one conversation summary that also carries the last ChatMessage as JSON text in
 * content. getLastMessage decodes that text on every call. parseChatMessages turns a JSON array
 * into a list of these.
 */
package com.dorvimex.zz.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 一个会话的最新记录（消息中心的 ENTITY_STR）：对方的 id、头像、昵称，
 * 以及 content 里 Gson 写成的最后一条 ChatMessage。type 为 5 时是聊天消息。
 */
public class ChatMessage2 implements Serializable {

	@SerializedName("userId")
	private long userId;

	/**
	 * Field names differ from their keys: avatar is read from avatarUrl, nickname from name and
	 * type from contentType.
	 */
	@SerializedName("avatarUrl")
	private String avatar;

	@SerializedName("name")
	private String nickname;

	@SerializedName("contentType")
	private int type;

	@SerializedName("time")
	private long time;

	@SerializedName("content")
	private String content;

	/**
	 * data has a getter but no setter, so it is filled only by Gson.
	 */
	@SerializedName("data")
	private String data;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getData() {
		return data;
	}

	/**
	 * content 里的那条消息；content 为空时返回 null
	 */
	public ChatMessage getLastMessage() {
		// ReceivedMessage.parse runs on every call; nothing is cached here.
		return ReceivedMessage.parse(content);
	}

	/**
	 * data 是一组会话记录的 JSON 数组；为 null 时返回 null
	 */
	public static List<ChatMessage2> parseChatMessages(String data) {
		// A new Gson is built per call; the anonymous TypeToken subclass keeps the generic
		// List<ChatMessage2> type that a plain class literal would lose.
		return new Gson().fromJson(data, new TypeToken<List<ChatMessage2>>() {
		}.getType());
	}
}
