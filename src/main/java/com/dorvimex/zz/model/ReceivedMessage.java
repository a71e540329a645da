/*
 * Maps received chat text onto ChatMessage with a new Gson on every call; malformed JSON makes
 * Gson throw rather than return null.
 */
package com.dorvimex.zz.model;

import com.google.gson.Gson;

/**
 * 收到的聊天内容：Gson 写成的 ChatMessage
 */
public class ReceivedMessage {

	/**
	 * json 为 null 时返回 null
	 */
	public static ChatMessage parse(String json) {
		return new Gson().fromJson(json, ChatMessage.class);
	}
}
