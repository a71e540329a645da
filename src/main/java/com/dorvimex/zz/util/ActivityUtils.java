/*
 * Starts the app's screens and outside viewers, with one static method for each destination. Each
 * method builds an explicit Intent for the target class and adds the extra that the target reads,
 * using that class's own key constant. It then calls startActivity on the given Context or
 * Activity. openUrl passes a URL to whatever app handles ACTION_VIEW, and isIntentAvailable can
 * check first whether any activity would match an Intent.
 */
package com.dorvimex.zz.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.ui.activity.ChatActivity;
import com.dorvimex.zz.ui.activity.EditUserSettingActivity;
import com.dorvimex.zz.ui.activity.EditUserlInfoActivity;
import com.dorvimex.zz.ui.activity.LoginActivity;
import com.dorvimex.zz.ui.activity.PersonalInfoActivity;
import com.dorvimex.zz.ui.activity.SettingActivity;
import com.dorvimex.zz.ui.activity.VideoLivingActivity;

/**
 * 页面跳转：每个跳转一个方法，带上目标页面读取的参数。
 */
public class ActivityUtils {

	/** 登录页（不带参数），打开在当前页面之上 */
	public static void goToLogin(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	/** 设置页 */
	public static void openSettings(Context context) {
		// Pass an Activity context here and in the other Context-taking methods. Android rejects
		// an activity start from a non-Activity context unless FLAG_ACTIVITY_NEW_TASK is set, and
		// it is not set anywhere in this class.
		context.startActivity(new Intent(context, SettingActivity.class));
	}

	/** 用户主页，PersonalInfoActivity 读取 user_info_data */
	public static void openUserPage(Context context, UserInfo userInfo) {
		Intent intent = new Intent(context, PersonalInfoActivity.class);
		// The key constant is declared in PersonalInfoActivity, so the writer here and the reader
		// there use the same name. putExtra only accepts UserInfo because it is Serializable or
		// Parcelable.
		intent.putExtra(PersonalInfoActivity.userInfoExtraKey, userInfo);
		context.startActivity(intent);
	}

	/** 与某个用户聊天（匹配对象、客服、投诉），ChatActivity 读取 from_data_key */
	public static void startChatActivity(Context context, UserInfo userInfo) {
		Intent intent = new Intent(context, ChatActivity.class);
		// Works the same way as openUserPage. The one method serves every kind of chat partner,
		// and they differ only in the UserInfo passed.
		intent.putExtra(ChatActivity.FROM_DATA_KEY, userInfo);
		context.startActivity(intent);
	}

	/** 视频直播（随机视频聊天） */
	public static void openVideoLive(Context context) {
		context.startActivity(new Intent(context, VideoLivingActivity.class));
	}

	/** 从个人主页进入主页编辑（照片、语音、标签、兴趣） */
	public static void startEditUserSetting(Activity activity) {
		// Opens EditUserlInfoActivity. The class names are crossed relative to the method names,
		// here and in startUserInfoEdit.
		activity.startActivity(new Intent(activity, EditUserlInfoActivity.class));
	}

	/** 从主页编辑进入资料编辑（昵称、性别、生日、手机、密码） */
	public static void startUserInfoEdit(Activity activity) {
		activity.startActivity(new Intent(activity, EditUserSettingActivity.class));
	}

	/** 用浏览器打开网址 */
	public static void openUrl(Context context, String url) {
		// Uri.parse does not validate the string. If no app handles ACTION_VIEW for it,
		// startActivity throws ActivityNotFoundException; isIntentAvailable can rule that out
		// first.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 是否有页面能处理该 Intent */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, which
		// are the ones startActivity considers for an implicit Intent.
		return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}
}
