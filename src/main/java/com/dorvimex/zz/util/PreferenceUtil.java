/*
 * Wraps SharedPreferences. String and boolean accessors use the shared PREF_NAME file, while the
 * int accessors and clear use a named file. Typed helpers handle the login session and the login
 * state. Every write uses commit, which writes to disk before returning: a read right after sees
 * the value, and the calling thread waits for the write. The key constants are package-private so
 * that ToastUtil can read and remove the same keys.
 */
package com.dorvimex.zz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvimex.zz.model.SessionInfo;

/**
 * 首选项读写。没有指定文件名的键都存放在 PREF_NAME 中；登录会话与登录状态也存放在这里。
 */
public class PreferenceUtil {

	static final String PREF_NAME = "zz_preference";

	/**
	 * The session user id is stored as a long; reading it with getInt or getString throws
	 * ClassCastException.
	 */
	static final String KEY_SESSION_USER_ID = "session_user_id";
	static final String KEY_SESSION_KEY = "session_key";
	static final String KEY_LOGIN_STATE = "login_state";
	static final String KEY_LOGIN_ACCOUNT = "login_account";

	/**
	 * Context.getSharedPreferences returns the same instance for the same name within a process,
	 * so calling this on every access does not reopen the file.
	 */
	static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context ctx, String key, String defValue) {
		return prefs(ctx).getString(key, defValue);
	}

	public static void putString(Context ctx, String key, String value) {
		prefs(ctx).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context ctx, String key, boolean defValue) {
		return prefs(ctx).getBoolean(key, defValue);
	}

	public static void putBoolean(Context ctx, String key, boolean value) {
		prefs(ctx).edit().putBoolean(key, value).commit();
	}

	/**
	 * The file name is passed explicitly; passing PREF_NAME reaches the same file the other
	 * helpers use.
	 */
	public static int getInt(Context ctx, String key, int defValue, String prefName) {
		return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void putInt(Context ctx, String key, int value, String prefName) {
		ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	/**
	 * Removes every key in prefName; with PREF_NAME that includes the session and login keys.
	 */
	public static void clear(Context ctx, String prefName) {
		ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * 没有保存过会话时，用户 id 为 -1，会话 key 为空串。
	 */
	public static SessionInfo getSessionInfo(Context ctx) {
		SharedPreferences sp = prefs(ctx);
		return new SessionInfo(sp.getLong(KEY_SESSION_USER_ID, -1L), sp.getString(KEY_SESSION_KEY, ""));
	}

	public static void saveSession(Context ctx, long userId, String sessionKey) {
		// Both keys go into one edit, so they are committed together.
		prefs(ctx).edit().putLong(KEY_SESSION_USER_ID, userId).putString(KEY_SESSION_KEY, sessionKey).commit();
	}

	/**
	 * account 为登录的账号，退出登录时为空串。
	 */
	public static void saveLoginState(Context ctx, boolean loggedIn, String account) {
		prefs(ctx).edit().putBoolean(KEY_LOGIN_STATE, loggedIn).putString(KEY_LOGIN_ACCOUNT, account).commit();
	}
}
