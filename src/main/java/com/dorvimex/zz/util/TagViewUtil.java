/*
 * Builds interest tag TextViews. Each public method passes a fixed ARGB colour for one interest
 * category to createTag. createTag makes a white 12 sp label with dp padding and a rounded
 * background in that colour. Every call returns a new view without layout params, so the parent's
 * defaults apply.
 */
package com.dorvimex.zz.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 兴趣标签视图：白字圆角底，每类兴趣一种底色。
 */
public class TagViewUtil {

	public static TextView createSportTag(Context context, String name) {
		return createTag(context, name, 0xFF4CAF50);
	}

	public static TextView createMusicTag(Context context, String name) {
		return createTag(context, name, 0xFF9C27B0);
	}

	public static TextView createFoodTag(Context context, String name) {
		return createTag(context, name, 0xFFFF9800);
	}

	public static TextView createMovieTag(Context context, String name) {
		return createTag(context, name, 0xFFF44336);
	}

	public static TextView createBookTag(Context context, String name) {
		return createTag(context, name, 0xFF3F51B5);
	}

	public static TextView createTravelTag(Context context, String name) {
		return createTag(context, name, 0xFF00BCD4);
	}

	public static TextView createFlagTag(Context context, String name) {
		return createTag(context, name, 0xFFE91E63);
	}

	private static TextView createTag(Context context, String name, int color) {
		TextView tag = new TextView(context);
		tag.setText(name);
		tag.setTextColor(Color.WHITE);
		// setTextSize with one argument is in sp, so the label follows the user's font scale.
		tag.setTextSize(12);
		tag.setGravity(Gravity.CENTER);
		// Padding and corner radius go through ScreenUtil.dpToPx, so they keep the same physical
		// size across densities.
		tag.setPadding(ScreenUtil.dpToPx(8), ScreenUtil.dpToPx(3), ScreenUtil.dpToPx(8), ScreenUtil.dpToPx(3));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(color);
		bg.setCornerRadius(ScreenUtil.dpToPx(12));
		tag.setBackground(bg);
		return tag;
	}
}
