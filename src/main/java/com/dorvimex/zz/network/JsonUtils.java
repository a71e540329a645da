/*
 * Builds the common fields of every request body and turns encoded reply bytes back into objects.
 * FormRequest and ApiVolleyRequest both go through decodeBody, so they see the same text.
 */
package com.dorvimex.zz.network;

import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.model.UserProfile;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 请求正文的公共字段与应答的解析。
 * 公共字段：url（接口名）、uid（发送者的用户 id；请求自己的 userId 键指对方）、sessionKey、extra。
 */
public class JsonUtils {

	/**
	 * One Gson is shared by all calls; Gson instances are thread-safe, so parsing on the network
	 * thread needs no locking.
	 */
	private static final Gson GSON = new Gson();

	public static JSONObject buildParams(String url, String userId, String sessionKey, String extra) {
		JSONObject json = new JSONObject();
		try {
			json.put("url", url);
			json.put("uid", userId);
			json.put("sessionKey", sessionKey);
			json.put("extra", extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject buildParams(String url, SessionInfo credentials) {
		// The user id is sent as text, so 42 becomes "42".
		return buildParams(url, String.valueOf(credentials.getUserId()), credentials.getSessionKey(), "");
	}

	/**
	 * 把应答正文（decrypt 为 true 时先解码）按 Gson 解析成 cls。
	 */
	public static Object parse(byte[] data, boolean decrypt, Class<?> cls) {
		// Gson returns null for an empty body, so callers can get null without an exception;
		// malformed JSON throws instead.
		return GSON.fromJson(decodeBody(data, decrypt), cls);
	}

	/**
	 * 解析失败时返回 null。
	 */
	public static UserProfile parseUserProfile(byte[] data, boolean decrypt) {
		try {
			return (UserProfile) parse(data, decrypt, UserProfile.class);
		} catch (Exception e) {
			return null;
		}
	}

	public static String decodeBody(byte[] data, boolean decrypt) {
		String text = new String(data, StandardCharsets.UTF_8);
		// With decrypt false, the bytes are only read as UTF-8 text.
		return decrypt ? CryptoUtils.decrypt(text) : text;
	}
}
