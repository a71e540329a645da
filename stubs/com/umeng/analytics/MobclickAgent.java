// Stand-in for the Umeng analytics SDK's MobclickAgent: events, page sessions and errors are
// accepted and go nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	/**
	 * Unlike the SDK, nothing is recorded or uploaded by any of these calls.
	 */
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void reportError(Context context, Throwable error) {
	}

	public static void reportError(Context context, String error) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
