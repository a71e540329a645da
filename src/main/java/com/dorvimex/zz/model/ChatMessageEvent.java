/*
 * Gson and Serializable model shared by push events, chat events and MsgCenterTable rows, with a
 * nested WarningInfo for a prompt dialog. It holds no logic. id, conversationId and toUserId have
 * setters only, and peerInfo, info, location and deviceName have getters only. The getter-only
 * fields are filled by Gson alone.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 推送、聊天发出的事件和消息中心表（MsgCenterTable）的一行。
 * msgType 为 5 时是聊天，1 时是匹配；message 是对应的会话记录。
 */
public class ChatMessageEvent implements Serializable {

	/**
	 * id is a String while msgId is a long; they come from different keys and nothing here ties
	 * them together.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("msgId")
	private long msgId;

	/**
	 * Read from the JSON key typeId; kept apart from msgType, which comes from type.
	 */
	@SerializedName("typeId")
	private int eventType;

	/**
	 * Read from the JSON key type; the 5 and 1 codes above are checked against this field.
	 */
	@SerializedName("type")
	private int msgType;

	@SerializedName("title")
	private String title;

	@SerializedName("content")
	private String content;

	@SerializedName("acType")
	private int acType;

	@SerializedName("acValue")
	private String acValue;

	/**
	 * Read from the JSON key name.
	 */
	@SerializedName("name")
	private String senderName;

	@SerializedName("readStatus")
	private int readStatus;

	@SerializedName("replyText")
	private String replyText;

	/**
	 * Read from the JSON key userId, so the conversation is named by a user id.
	 */
	@SerializedName("userId")
	private long conversationId;

	@SerializedName("toUserId")
	private long toUserId;

	/**
	 * A nested object that Gson parses in place from the chatMessage key.
	 */
	@SerializedName("chatMessage")
	private ChatMessage2 message;

	@SerializedName("peerInfo")
	private PeerInfo peerInfo;

	@SerializedName("info")
	private WarningInfo info;

	@SerializedName("location")
	private String location;

	@SerializedName("deviceName")
	private String deviceName;

	public void setId(String id) {
		this.id = id;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getAcType() {
		return acType;
	}

	public void setAcType(int acType) {
		this.acType = acType;
	}

	public String getAcValue() {
		return acValue;
	}

	public void setAcValue(String acValue) {
		this.acValue = acValue;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public String getReplyText() {
		return replyText;
	}

	public void setReplyText(String replyText) {
		this.replyText = replyText;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}

	public ChatMessage2 getMessage() {
		return message;
	}

	public void setMessage(ChatMessage2 message) {
		this.message = message;
	}

	public PeerInfo getPeerInfo() {
		return peerInfo;
	}

	public WarningInfo getInfo() {
		return info;
	}

	public String getLocation() {
		return location;
	}

	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * 提示框的内容：标题、说明、图片，按钮打开 url
	 */
	public static class WarningInfo implements Serializable {

		/**
		 * WarningInfo has getters only, so its values come from Gson alone; Account reuses it for
		 * the login extraInfo.
		 */
		@SerializedName("title")
		private String title;

		@SerializedName("tips")
		private String tips;

		@SerializedName("image")
		private String image;

		@SerializedName("url")
		private String url;

		public String getTitle() {
			return title;
		}

		public String getTips() {
			return tips;
		}

		public String getImage() {
			return image;
		}

		public String getUrl() {
			return url;
		}
	}
}
