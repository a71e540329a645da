/*
 * Reads and writes two integer settings in the setting_preference file through PreferenceUtil: a
 * play mode that defaults to PLAY_SETTING_DEFAULT, and a push-message flag stored as 1 for on and
 * 0 for off, which reads as off when unset.
 */
package com.dorvimex.zz.db.manager;

import android.content.Context;

import com.dorvimex.zz.util.PreferenceUtil;

/**
 * 首选项设置管理类
*/
public class SettingManager {

	private static final String PREF_NAME = "setting_preference";

	private static final String PUSH_MSG_SETTING_KEY = "KEY_PUSH_MSG_SETTING";
	private static final String PLAY_SETTING_KEY = "KEY_PLAY_SETTING";
	public static final int PLAY_SETTING_OFF = 0;
	public static final int PLAY_SETTING_DEFAULT = 2;

	public static int getPlaySetting(Context ctx) {
		int val = PreferenceUtil.getInt(ctx, PLAY_SETTING_KEY, PLAY_SETTING_DEFAULT, PREF_NAME);
		return val;
	}
	public static void setPlaySetting(Context ctx, int val) {
		PreferenceUtil.putInt(ctx, PLAY_SETTING_KEY, val, PREF_NAME);
	}

	
	/**
	 * true-开启系统推送消息
	 */
	public static boolean isPushMsgEnabled(Context ctx) {
		// Any stored value other than 1 reads as disabled.
		boolean isOpen = (PreferenceUtil.getInt(ctx, PUSH_MSG_SETTING_KEY, 0, PREF_NAME) == 1);
		return isOpen;
	}
	public static void enablePushMsg(Context ctx) {
		PreferenceUtil.putInt(ctx, PUSH_MSG_SETTING_KEY, 1, PREF_NAME);
	}
	public static void disablePushMsg(Context ctx) {
		PreferenceUtil.putInt(ctx, PUSH_MSG_SETTING_KEY, 0, PREF_NAME);
	}

	/**
	 * Unlike the other members this needs an instance; it passes the whole preference file name to
	 * PreferenceUtil.clear.
	 */
	public void clearSettings(Context ctx) {
		PreferenceUtil.clear(ctx, PREF_NAME);
	}
}
