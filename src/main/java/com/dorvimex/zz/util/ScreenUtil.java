/*
 * Reports screen size in pixels and converts dp to pixels. init copies the current display size
 * into static fields for callers that read them directly. The getters read the metrics again on
 * every call.
 */
package com.dorvimex.zz.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp 换算。screenWidth、screenHeight 在 init 之后可用。
 */
public class ScreenUtil {

	public static int screenWidth;

	public static int screenHeight;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public static int dpToPx(float dp) {
		// Uses the system display density, not a Context. Adding 0.5 before truncating rounds to
		// the nearest pixel: 8 dp at density 2.75 is 22.0 + 0.5, which gives 22.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 返回 {宽, 高}，单位为像素。
	 */
	public static int[] getScreenSize(Context context) {
		return new int[] { getScreenWidth(context), getScreenHeight(context) };
	}
}
