/*
 * Collects small helpers used across the screens: toasts, login state through PreferenceUtil, and
 * process checks through ActivityManager. It also covers chat time labels, cache and preference
 * clearing on logout, view animations, clickable text, and showing and hiding the soft keyboard.
 * None of these helpers keep state of their own. The login helpers and clearUserPrefs share the
 * keys declared in PreferenceUtil, plus literal keys that must match their other readers.
 * formatTime and isSameTimeSlot together decide how chat timestamps are grouped and shown.
 */
package com.dorvimex.zz.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Process;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorvimex.zz.R;
import com.dorvimex.zz.model.ResultPayload;
import com.dorvimex.zz.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用界面与状态工具：提示、登录状态、进程、时间显示、键盘、过场动画。
 */
public class ToastUtil {

	private static final String TAG = ToastUtil.class.getSimpleName();

	/**
	 * 聊天列表中相隔不到 5 分钟的消息属于同一时间段，只显示一次时间。
	 */
	static final long TIME_SLOT_MS = 5 * 60 * 1000L;

	/**
	 * 可点击文字的回调，由 LinkClickHandler 转发点击与绘制。
	 */
	public interface SpanCallback {
		void onClick();

		void updateDrawState(TextPaint ds);
	}

	public static void showToast(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * 服务端返回失败时提示其消息；消息为空时提示通用的失败文字。
	 */
	public static void showResultError(Context context, String msg, ResultPayload result) {
		// result only adds its code to the log; the toast text comes from msg alone.
		if (result != null) {
			Logger.info(TAG, "result code = " + result.getCode());
		}
		showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.util_request_failed) : msg, Toast.LENGTH_SHORT);
	}

	public static boolean isWifi(Context context) {
		// getNetworkType returns null when not connected, and calling equals on the constant
		// handles that.
		return "WIFI".equals(NetworkUtil.getNetworkType(context));
	}

	public static boolean isLoggedIn(Context context) {
		// Reads the flag written by PreferenceUtil.saveLoginState; false until a login has been
		// saved.
		return PreferenceUtil.getBoolean(context, PreferenceUtil.KEY_LOGIN_STATE, false);
	}

	/**
	 * 登录成功后记下登录状态与登录的账号。
	 */
	public static void handleLoginUser(Context context, UserInfo userInfo) {
		// The stored account is the user id turned into a string.
		PreferenceUtil.saveLoginState(context, true, String.valueOf(userInfo.getUserId()));
	}

	/**
	 * 缓存当前用户，键与其他读取处一致。
	 */
	public static void saveUserInfo(Context context, UserInfo userInfo) {
		if (userInfo == null) {
			return;
		}
		// This literal key must match its other readers and the removal in clearUserPrefs. Gson
		// serialises UserInfo's fields into one JSON string.
		PreferenceUtil.putString(context, "login_success_user_info", new Gson().toJson(userInfo, UserInfo.class));
	}

	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// On recent Android this list is limited to the caller's own processes, which is enough to
		// find this package.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Only a process named exactly after the package counts.
			if (info.processName.equals(context.getPackageName())
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 固定使用正式服务器。
	 */
	public static boolean isTestServer() {
		return false;
	}

	public static String getProcessName(Context context) {
		// Looks this process up by pid first. If the list is null or does not contain it, API 28
		// and above fall back to Application.getProcessName, and older systems get null.
		int pid = Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		if (Build.VERSION.SDK_INT >= 28) {
			return Application.getProcessName();
		}
		return null;
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the platform dimension by name; 0 when that resource does not exist.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * 今天只显示时分，昨天显示“昨天 时分”，今年内显示月日时分，更早的加上年份。
	 */
	public static String formatTime(Context context, long time) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		// The hour-and-minute part is formatted once and reused by the first two cases.
		String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
		if (isSameDay(now, then)) {
			return hm;
		}
		Calendar yesterday = Calendar.getInstance();
		// Calendar.add rolls the year back when needed. On the first day of a year, yesterday is
		// the last day of the previous year, and isSameDay still matches it.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (isSameDay(yesterday, then)) {
			return context.getString(R.string.util_yesterday) + " " + hm;
		}
		// Only the year is compared here, so any other time in the current year shows month and
		// day, including future times.
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		// Compares year and day-of-year together, in the default time zone that both calendars
		// use.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isSameTimeSlot(Context context, long time1, long time2) {
		// Measured in either order and strictly under the limit: messages 4 min 59 s apart share a
		// slot, and 5 min apart do not.
		return Math.abs(time2 - time1) < TIME_SLOT_MS;
	}

	public static void setRedDotVisible(View redDot, boolean visible) {
		// GONE rather than INVISIBLE, so a hidden dot takes no layout space.
		redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 删除应用的缓存文件。
	 */
	public static void clearAppData(Context context) {
		deleteContents(context.getCacheDir());
		// getExternalCacheDir returns null when external storage is unavailable, and
		// deleteContents returns early on null. Only the contents are removed; the cache
		// directories themselves stay.
		deleteContents(context.getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		if (dir == null) {
			return;
		}
		// listFiles returns null for a missing or unreadable directory.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Children go first, because File.delete removes a directory only when it is
				// empty.
				deleteContents(f);
			}
			f.delete();
		}
	}

	/**
	 * 清除与当前用户相关的首选项：会话、登录状态、缓存的用户资料和小红点。
	 */
	public static void clearUserPrefs(Context context) {
		// One edit and one commit, so all these keys disappear together. The literal keys must
		// match the places that write them.
		PreferenceUtil.prefs(context).edit()
				.remove(PreferenceUtil.KEY_SESSION_USER_ID)
				.remove(PreferenceUtil.KEY_SESSION_KEY)
				.remove(PreferenceUtil.KEY_LOGIN_STATE)
				.remove(PreferenceUtil.KEY_LOGIN_ACCOUNT)
				.remove("login_success_user_info")
				.remove("bottom_msg_red_dot")
				.remove("tab_chat_red_dot")
				.remove("tab_all_match_red_dot")
				.commit();
	}

	/**
	 * 切换界面的动画：1 为淡入淡出，2 为向右滑出。
	 */
	public static void overrideTransition(Activity activity, int type) {
		// Must be called right after startActivity or finish to affect that transition; any other
		// type leaves the default animation.
		switch (type) {
		case 1:
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case 2:
			activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		default:
			break;
		}
	}

	/**
	 * style 为 Typeface 的字形，value 为字号（sp）。
	 */
	public static void applyTextStyle(Context context, int style, TextView textView, int value) {
		// Passing the current typeface keeps its font family and applies style on top of it.
		textView.setTypeface(textView.getTypeface(), style);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
	}

	public static void playClickAnimation(View view) {
		// Shrinks to 90% around the view's centre over 100 ms, then one reversed repeat grows it
		// back, 200 ms in all.
		ScaleAnimation anim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(100);
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);
		view.startAnimation(anim);
	}

	/**
	 * 文字中第一段匹配 pattern 的内容变为可点击。
	 */
	public static void setClickableText(Context context, TextView textView, SpannableString text, Pattern pattern,
			ClickableSpan span) {
		Matcher m = pattern.matcher(text);
		// Only the first match gets the span; with no match the text is still shown, just without
		// a link.
		if (m.find()) {
			text.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(text);
		// LinkMovementMethod delivers touches to the ClickableSpan, and the transparent highlight
		// hides the pressed background.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setHighlightColor(Color.TRANSPARENT);
	}

	public static void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the view's window token is used, so any view in the window will do.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 为 view 中获得焦点的输入框弹出键盘；可在非界面线程调用，实际操作转到界面线程。
	 */
	public static void showSoftInput(final View view) {
		// Posting delays the work until the view is attached and laid out, when focus and the
		// input method connection exist.
		view.post(() -> {
			View target = view.findFocus();
			// When nothing inside has focus, the view itself requests focus and is used as the
			// target even if the request fails.
			if (target == null) {
				view.requestFocus();
				target = view;
			}
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
		});
	}
}
