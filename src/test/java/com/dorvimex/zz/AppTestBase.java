/*
 * Base class for the app's Robolectric tests: it starts StandInServer before every test and waits
 * for outstanding requests after it. Tests act on real activities through helpers that type text,
 * click views or dialog buttons, then advance the paused main looper so posted work runs.
 * Higher-level helpers chain these into the app's own flows. verifyNewPhone reads the SMS code
 * back from the server, typeUserInfo and fillUserInfo fill the profile page, register completes
 * sign-up, and login signs in an existing phone; both of the last two return once the login
 * activity finishes.
 */
package com.dorvimex.zz;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvimex.app.ui.view.SetNewUserInfoView;
import com.dorvimex.standin.StandInServer;
import com.dorvimex.zz.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试共用：启动服务端替身，驱动页面，让主线程处理服务端的回复。
 */
public abstract class AppTestBase {

	@Before
	public void startServer() {
		// 等待动画（无限循环）只在时钟前进时出帧，主线程空闲处理才会结束
		ShadowChoreographer.setPaused(true);
		StandInServer.start();
	}

	/** 服务端的请求（如上传凭证）若还在路上，等它们回来再结束（回复不会投给下一个测试）。 */
	@After
	public void settleRequests() {
		MainLooper.settleRequests();
	}

	/** 让主线程处理回复，直到条件成立，最多 5 秒。 */
	protected static void waitUntil(BooleanSupplier done) {
		// Real time bounds the wait because answers come from other threads. Each pass advances
		// the clock 20 ms and sleeps 20 ms, about 125 passes at most. On timeout it returns
		// without failing, and the caller's next assertion decides.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// One more idle after the condition holds runs whatever the last answer posted.
		idle();
	}

	/** 处理主线程上已到时的消息（时钟走 10 毫秒，其它线程投来的消息也能执行）。 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		// setup() takes the activity through create, start and resume before returning it.
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** 打开 from 最近启动的页面。 */
	protected static Activity openNext(Activity from) {
		// Takes the next intent from the list of activities that from has started and builds that
		// class with the same intent, so its extras reach the new page.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
		idle();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** 点击最近弹出的对话框里写着 text 的按钮。 */
	protected static void clickInDialog(String text) {
		View found = findText(latestDialog().getWindow().getDecorView(), text);
		assertTrue("no button " + text, found != null);
		found.performClick();
		idle();
	}

	protected static View findText(View view, String text) {
		// Depth-first search in child order that returns the first TextView whose whole text
		// equals text.
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String newPhone() {
		// 10000000 plus nextInt(89999999) gives an eight-digit number from 10000000 to 99999998,
		// so every phone is 138 followed by eight digits, eleven in all; callers name users with
		// substring(8), its last three digits.
		return "138" + (10000000 + new Random().nextInt(89999999));
	}

	/** 开始页 → 注册 → 取验证码并验证，停在完善资料页。 */
	protected static LoginActivity verifyNewPhone(String phone) {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.start_page_view_register);
		type(login, R.id.phone_register_view_phone_num, phone);
		click(login, R.id.phone_register_view_auth_btn);
		// The code is read back from StandInServer instead of arriving by SMS.
		waitUntil(() -> StandInServer.lastSmsCode(phone) != null);
		type(login, R.id.phone_register_view_auth_num, StandInServer.lastSmsCode(phone));
		click(login, R.id.phone_register_view_continue_btn);
		// The profile page's name field appearing marks that verification passed.
		waitUntil(() -> login.findViewById(R.id.set_new_user_info_view_name) != null);
		return login;
	}

	/** 在完善资料页打开生日选择并确定所选日期。 */
	protected static void pickBirthday(LoginActivity login, int year, int month, int day) {
		click(login, R.id.set_new_user_info_view_birthday);
		DatePickerDialog picker = (DatePickerDialog) latestDialog();
		// The picker's date is set and its positive button invoked directly; month is passed on
		// unchanged to DatePickerDialog, which counts months from 0.
		picker.updateDate(year, month, day);
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		idle();
	}

	/** 在完善资料页填好昵称、性别（男）、生日、密码，不含头像。 */
	protected static void typeUserInfo(LoginActivity login, String name, String password) {
		type(login, R.id.set_new_user_info_view_name, name);
		click(login, R.id.set_new_user_info_view_male);
		pickBirthday(login, 1990, 4, 1);
		type(login, R.id.set_new_user_info_view_password, password);
	}

	/** 在完善资料页填好昵称、性别、生日、密码并上传头像。 */
	protected static void fillUserInfo(LoginActivity login, String name, String password) throws IOException {
		typeUserInfo(login, name, password);
		File avatar = new File(login.getCacheDir(), "avatar.png");
		FileOutputStream out = new FileOutputStream(avatar);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		SetNewUserInfoView view = (SetNewUserInfoView) ((ViewGroup) login.findViewById(R.id.default_content_frame)).getChildAt(0);
		view.uploadAvatar(Uri.fromFile(avatar), avatar.getPath());
		// The upload is treated as finished once the latest dialog is no longer showing.
		waitUntil(() -> !latestDialog().isShowing());
	}

	/** 从开始页注册一个新用户并登录，返回手机号。 */
	protected static String register(String name, String password) throws IOException {
		String phone = newPhone();
		LoginActivity login = verifyNewPhone(phone);
		fillUserInfo(login, name, password);
		click(login, R.id.set_new_user_info_view_continue_btn);
		// The continue button brings up a confirmation dialog; pressing its button with this label
		// completes sign-up.
		clickInDialog("继续");
		// The assertion fails the test if the 5 s wait ran out before the login page finished.
		waitUntil(login::isFinishing);
		assertTrue(login.isFinishing());
		return phone;
	}

	/** 从开始页用手机号和密码登录。 */
	protected static LoginActivity login(String phone, String password) {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.start_page_view_landing);
		type(login, R.id.landing_view_phone_num, phone);
		type(login, R.id.landing_view_password, password);
		click(login, R.id.landing_view_continue_btn);
		// Unlike register, nothing asserts here after a timeout, so the returned activity may
		// still be open.
		waitUntil(login::isFinishing);
		return login;
	}
}
