/*
 * Forwards each level to the matching android.util.Log method with the same tag and message, so
 * call sites depend only on Logger and output still reaches logcat.
 */
package com.dorvimex.zz.util;

import android.util.Log;

/**
 * 日志输出。
 */
public class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg, Throwable tr) {
		Log.d(tag, msg, tr);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
