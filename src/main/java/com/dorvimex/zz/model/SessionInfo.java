/*
 * Immutable user id and session key handed to every request builder. It carries no Gson names and
 * is built in code, either from saved preferences or as RequestManager's fallback when no session
 * is held.
 */
package com.dorvimex.zz.model;

import java.io.Serializable;

/**
 * 请求用的会话：用户 id 与会话密钥
 */
public class SessionInfo implements Serializable {

	private long userId;

	private String sessionKey;

	public SessionInfo(long userId, String sessionKey) {
		this.userId = userId;
		this.sessionKey = sessionKey;
	}

	public long getUserId() {
		return userId;
	}

	public String getSessionKey() {
		return sessionKey;
	}
}
