/*
 * Reads the active network from ConnectivityManager to tell whether a connection exists and what
 * type it is. It also reads the app's own version name from PackageManager. Both network methods
 * treat a missing service, no active network and an unconnected network the same way.
 */
package com.dorvimex.zz.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 网络状态与应用版本。
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前连接的网络类型名，如 "WIFI"、"MOBILE"；没有连接时为 null。
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return null;
		}
		return info.getTypeName();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 系统能自行结束应用的任务（API 21 起有 finishAndRemoveTask），退出时不必再结束进程。
	 */
	public static boolean isExitSupported() {
		return Build.VERSION.SDK_INT >= 21;
	}
}
