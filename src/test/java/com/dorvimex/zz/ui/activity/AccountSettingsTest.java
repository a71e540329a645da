/*
 * Covers EditUserSettingActivity and SettingActivity against StandInServer through
 * ScreensTestBase. Each test logs in a fresh user with loginNew and drives real views and the
 * latest dialog. It then confirms the effect by reading it back from the server through rm (the
 * profile and settings helpers), from preferences or from the login state. Saves happen
 * asynchronously, so results are awaited with waitFor instead of being asserted right after a
 * click.
 */
package com.dorvimex.zz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvimex.standin.StandInServer;
import com.dorvimex.ui.base.TitleBar;
import com.dorvimex.zz.R;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.Account;
import com.dorvimex.zz.model.SettingsInfo;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserProfileResult;
import com.dorvimex.zz.util.CryptoUtil;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ToastUtil;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 账号编辑与设置：性别、昵称保存，改密码，换手机号，删除账号；匹配偏好、提醒、联系我们、退出登录。
 */
public class AccountSettingsTest extends ScreensTestBase {

	/**
	 * Both activities swap sub-pages in place, so the TitleBar text in default_action_bar shows
	 * which page is on screen.
	 */
	private static String title(android.app.Activity activity) {
		return ((TitleBar) activity.findViewById(R.id.default_action_bar)).getTitle();
	}

	/**
	 * Reads the saved profile from the server through rm.fetchHistory and ScreensTestBase.call, so
	 * assertions see what was stored and not the activity's own copy.
	 */
	private UserInfo profile(UserInfo me) {
		return ScreensTestBase.<UserProfileResult>call(cb -> rm.fetchHistory(cb, me.getUserId())).getUserInfo();
	}

	/**
	 * Returns the server's SettingsInfo; waitFor polls it until a save has arrived.
	 */
	private SettingsInfo settings() {
		return ScreensTestBase.<UserProfileResult>call(cb -> rm.request(cb, app)).getSetInfo();
	}

	/** 账号页会忽略 300 毫秒内的连续点击（它在打开时自己点过一次性别）。 */
	private static void tap(android.app.Activity activity, int id) {
		// An interruption becomes an AssertionError, so callers need no checked exception.
		try {
			Thread.sleep(350);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		activity.findViewById(id).performClick();
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Only the most recently shown dialog is searched, so this must be called right after the
	 * action that opened the dialog.
	 */
	private static void clickInLatestDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}


	@Test
	public void genderAndNicknameAreSavedOnBack() {
		UserInfo me = loginNew("小红", 2);
		EditUserSettingActivity activity = Robolectric.buildActivity(EditUserSettingActivity.class).setup().get();
		// Tapping the male option must change the user created by loginNew with 2 into sex 1, as
		// asserted below.
		tap(activity, R.id.homepage_edit_user_view_sex_male_layout);
		tap(activity, R.id.homepage_edit_user_view_name_layout);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_text)).setText("小红豆");
		clickInLatestDialog(R.id.dialog_edit_text_confirm_btn);
		// 小数点写成逗号的语言环境里，生日也要能选
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			tap(activity, R.id.homepage_edit_user_view_date_layout);
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// updateDate takes a zero-based month, so 4 is May, which gives the "1990-05-01"
			// asserted below.
			picker.updateDate(1990, 4, 1);
			picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		} finally {
			Locale.setDefault(locale);
		}
		// Edits are saved on leaving: the back press finishes the activity, and the profile is
		// read only after isFinishing turns true.
		activity.onBackPressed();
		waitFor(activity::isFinishing);
		UserInfo saved = profile(me);
		assertEquals(1, saved.getSex());
		assertEquals("小红豆", saved.getNickname());
		assertEquals("1990-05-01", saved.getBirthday());
	}

	@Test
	public void passwordChangeNeedsTheRightOldPassword() {
		UserInfo me = loginNew("小红", 2);
		EditUserSettingActivity activity = Robolectric.buildActivity(EditUserSettingActivity.class).setup().get();
		tap(activity, R.id.homepage_edit_user_view_psw_layout);
		assertEquals(app.getString(R.string.homepage_revise_password), title(activity));
		// The wrong old password must keep the page open and produce the server's "原密码错误" toast.
		// The correct PASSWORD typed into the same fields must then return to the user-info page.
		type(activity, R.id.revise_psw_view_old_psw, "wrong1");
		type(activity, R.id.revise_psw_view_new_psw, "newpass1");
		type(activity, R.id.revise_psw_view_new_psw_repeat, "newpass1");
		activity.findViewById(R.id.revise_psw_view_continue).performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(activity, R.id.revise_psw_view_old_psw, PASSWORD);
		activity.findViewById(R.id.revise_psw_view_continue).performClick();
		waitFor(() -> app.getString(R.string.homepage_revise_user_info).equals(title(activity)));
		// The new password is proven by logging in with it, encrypted with CryptoUtil as the login
		// call expects.
		Account account = ScreensTestBase.<Account>call(cb -> rm.login(cb, me.getPhone(), CryptoUtil.encrypt("newpass1")));
		assertEquals(me.getUserId(), account.getUserId());
	}

	@Test
	public void phoneIsChangedWithAnSmsCodeAndAWrongCodeIsRefused() {
		UserInfo me = loginNew("小红", 2);
		EditUserSettingActivity activity = Robolectric.buildActivity(EditUserSettingActivity.class).setup().get();
		tap(activity, R.id.homepage_edit_user_view_phone_layout);
		// The phone page first asks for the current PASSWORD before it shows the new-number form.
		type(activity, R.id.edit_phone_view_edit, PASSWORD);
		activity.findViewById(R.id.edit_phone_view_continue_btn).performClick();
		waitFor(() -> app.getString(R.string.homepage_revise_phone).equals(title(activity)));

		// Builds an 11-digit number from "15" plus a value in 100000000..999999999 derived from
		// nanoTime, so separate runs are unlikely to collide.
		String newPhone = "15" + (System.nanoTime() % 900000000L + 100000000L);
		type(activity, R.id.phone_register_view_phone_num, newPhone);
		activity.findViewById(R.id.phone_register_view_auth_btn).performClick();
		waitFor(() -> StandInServer.lastSmsCode(newPhone) != null);
		// The test picks a code that is certain to differ from the one the server sent, so this
		// attempt must be refused.
		type(activity, R.id.phone_register_view_auth_num, "000000".equals(StandInServer.lastSmsCode(newPhone)) ? "111111" : "000000");
		activity.findViewById(R.id.phone_register_view_continue_btn).performClick();
		idle();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// After the refused code a toast has appeared and the title still shows the revise-phone
		// page.
		assertEquals(app.getString(R.string.homepage_revise_phone), title(activity));

		type(activity, R.id.phone_register_view_auth_num, StandInServer.lastSmsCode(newPhone));
		activity.findViewById(R.id.phone_register_view_continue_btn).performClick();
		waitFor(() -> app.getString(R.string.homepage_revise_user_info).equals(title(activity)));
		// Only local state is checked here: the new number is in the activity's userInfo and
		// pendingSave is set.
		assertEquals(newPhone, activity.userInfo.getPhone());
		assertTrue(activity.pendingSave);
	}

	@Test
	public void deletingTheAccountLogsOut() {
		loginNew("小红", 2);
		EditUserSettingActivity activity = Robolectric.buildActivity(EditUserSettingActivity.class).setup().get();
		tap(activity, R.id.homepage_edit_user_view_delete_user);
		// Deletion needs two dialogs in turn: the tips1 choice in the first, then the confirm
		// button of the general dialog.
		clickInLatestDialog(R.id.dialog_improve_view_tips1);
		clickInLatestDialog(R.id.dialog_general_view_confirm_btn);
		waitFor(activity::isFinishing);
		assertFalse(ToastUtil.isLoggedIn(app));
	}

	@Test
	public void matchPreferencesLoadAndSaveWithTheDistanceReadAsWritten() {
		loginNew("小红", 2);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		waitFor(() -> activity.findViewById(R.id.setting_view_loading).getVisibility() != android.view.View.VISIBLE);
		SeekBar distance = (SeekBar) activity.findViewById(R.id.setting_view_distance_seekbar);
		// Progress 9 must be saved as distance 10000 and read back as 9 on a fresh activity below,
		// so the mapping between progress and distance must round-trip.
		distance.setProgress(9);
		// setProgress alone does not call onStopTrackingTouch, and that callback is what leads to
		// the saved distance, so the listener is invoked by hand.
		shadowOf(distance).getOnSeekBarChangeListener().onStopTrackingTouch(distance);
		waitFor(() -> settings().getDistance() == 10000);

		// 女生默认只看男生：打开女生后男女都显示，再关男生只显示女生
		activity.findViewById(R.id.setting_view_show_sex_girl).performClick();
		// Turning girls on gives sexMode 0 and turning boys off then gives 2, each value awaited
		// on the server.
		waitFor(() -> settings().getSexMode() == 0);
		activity.findViewById(R.id.setting_view_show_sex_boy).performClick();
		waitFor(() -> settings().getSexMode() == 2);

		// A second activity reloads the settings from the server, proving that the distance was
		// stored and is not just held in the first activity's views.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		waitFor(() -> again.findViewById(R.id.setting_view_loading).getVisibility() != android.view.View.VISIBLE);
		assertEquals(9, ((SeekBar) again.findViewById(R.id.setting_view_distance_seekbar)).getProgress());
	}

	@Test
	public void aNewAccountsSettingsShowTheServersDefaults() {
		loginNew("小红", 2);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		waitFor(() -> activity.findViewById(R.id.setting_view_loading).getVisibility() != android.view.View.VISIBLE);
		// A new account starts with the server defaults, shown as "50km" and "18 - 35".
		assertEquals("50km", ((TextView) activity.findViewById(R.id.setting_view_distance_txt)).getText().toString());
		assertEquals("18 - 35", ((TextView) activity.findViewById(R.id.setting_view_age_txt)).getText().toString());
	}

	@Test
	public void draggingOnlyTheMinimumAgeKeepsTheMaximum() {
		loginNew("小红", 2);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		waitFor(() -> activity.findViewById(R.id.setting_view_loading).getVisibility() != android.view.View.VISIBLE);
		android.view.View bar = activity.findViewById(R.id.setting_view_age_seekbar);
		// 年龄条画出来后才知道滑块的位置和大小
		bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
		// The thumb's drawable width locates the minimum thumb at the left edge, and thumb / 2 is
		// used as its centre for the touch.
		int thumb = BitmapFactory.decodeResource(bar.getResources(), R.drawable.seekbar_thumb).getWidth();
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, thumb / 2, thumb / 2, 0));
		// The drag moves to 9/32 of the track width, which is the view width minus one thumb; with
		// the default range this must land on minimum age 27.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, Math.round((bar.getWidth() - thumb) * 9 / 32f), thumb / 2, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		// Only the minimum moved, so after the save the maximum must still be 35 on the server.
		waitFor(() -> settings().getMinAge() > 18);
		assertEquals("27 - 35", ((TextView) activity.findViewById(R.id.setting_view_age_txt)).getText().toString());
		assertEquals(35, settings().getMaxAge());
	}

	@Test
	public void pushOffAlsoTurnsVibrationOff() {
		loginNew("小红", 2);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// One click on note_remind sets both stored preferences to false. They are read with a
		// default of true, so a missing key would also fail.
		activity.findViewById(R.id.setting_view_note_remind).performClick();
		assertFalse(PreferenceUtil.getBoolean(app, "is_push_msg_setting", true));
		assertFalse(PreferenceUtil.getBoolean(app, "is_vibration_remind_setting", true));
	}

	@Test
	public void accountPageChangesAreSentOnBack() {
		UserInfo me = loginNew("小红", 2);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The account page opens inside SettingActivity. Back returns to the settings title and
		// sends the change, which is awaited on the server.
		activity.findViewById(R.id.setting_view_account).performClick();
		assertEquals(app.getString(R.string.homepage_revise_user_info), title(activity));
		tap(activity, R.id.homepage_edit_user_view_sex_male_layout);
		activity.onBackPressed();
		assertEquals(app.getString(R.string.setting_title), title(activity));
		waitFor(() -> profile(me).getSex() == 1);
	}

	@Test
	public void contactUsOpensAChatWithTheSupportUser() {
		loginNew("小红", 2);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.setting_view_contact).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		// Contact us opens ChatActivity with the user whose id is 1 in FROM_DATA_KEY.
		assertEquals(1L, ((UserInfo) next.getSerializableExtra(ChatActivity.FROM_DATA_KEY)).getUserId());
	}

	@Test
	public void logOutReturnsToLoggedOutState() {
		loginNew("小红", 2);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Logging out needs the confirm button of the dialog it opens. Afterwards the activity
		// finishes, the success toast shows and ToastUtil.isLoggedIn reports false.
		activity.findViewById(R.id.setting_view_out).performClick();
		clickInLatestDialog(R.id.dialog_general_view_confirm_btn);
		waitFor(activity::isFinishing);
		assertEquals(app.getString(R.string.loginout_success), ShadowToast.getTextOfLatestToast());
		assertFalse(ToastUtil.isLoggedIn(app));
	}
}
