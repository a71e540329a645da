// Stand-in for the Umeng update SDK's UmengUpdateAgent: the update check finds no newer version,
// so nothing is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	private static boolean updateCheck = true;
	private static String channel;

	public static void setUpdateCheckConfig(boolean check) {
		updateCheck = check;
	}

	public static void setChannel(String name) {
		channel = name;
	}

	/**
	 * Unlike the SDK, there is no server check and no prompt.
	 */
	public static void update(Context context) {
	}
}
