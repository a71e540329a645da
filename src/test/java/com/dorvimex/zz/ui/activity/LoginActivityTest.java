/*
 * Robolectric tests for the login activity. Each test drives the start page, phone registration,
 * password login, password reset and new-user details through clicks and typed text. The
 * AppTestBase helpers register accounts, press buttons in dialogs and read toasts. SMS codes are
 * read from StandInServer after a code is requested, so the flows need no real messages. Back
 * presses move between views inside the one activity, and a finishing activity stands for a
 * successful login or registration.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.standin.StandInServer;
import com.dorvimex.zz.AppTestBase;
import com.dorvimex.zz.MainLooper;
import com.dorvimex.zz.R;
import com.dorvimex.zz.main.MainApp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

	/**
	 * Every sub-view shares one action bar title, so the test checks that text to tell which view
	 * is showing.
	 */
	private static String title(LoginActivity login) {
		return ((android.widget.TextView) login.findViewById(R.id.action_bar_title)).getText().toString();
	}

	@Test
	public void startPageOpensRegisterAndLogin() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.start_page_view_register);
		assertEquals(login.getString(R.string.phone_register_view_title), title(login));
		// Back returns to the start page here instead of finishing, so the second button can be
		// clicked in the same activity.
		login.onBackPressed();
		click(login, R.id.start_page_view_landing);
		assertEquals(login.getString(R.string.landing_view_title), title(login));
		login.onBackPressed();
		assertNotNull(login.findViewById(R.id.start_page_view_welcome));
	}

	@Test
	public void registerThenLogOutAndLogInAgain() throws Exception {
		String phone = register("小明", "secret1");
		assertTrue(org.robolectric.shadows.ShadowToast.showedToast(MainApp.getInstance().getString(R.string.registered_success_tips)));
		assertNotNull(MainApp.getInstance().getUserSession().getUserInfo());

		MainApp.getInstance().logout();
		// The login helper returns the activity; isFinishing being true marks a successful login.
		LoginActivity login = login(phone, "secret1");
		assertTrue(login.isFinishing());
		assertNotNull(MainApp.getInstance().getUserSession().getUserInfo());
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		String phone = register("小红", "secret1");
		// A wrong password leaves the activity open with a toast; only the text differs from the
		// registration tip.
		LoginActivity login = login(phone, "secret2");
		assertFalse(login.isFinishing());
		assertNotNull(toast());
		assertFalse(toast().equals(login.getString(R.string.registered_success_tips)));
	}

	@Test
	public void deletedAccountIsActivatedOnLogin() throws Exception {
		String phone = register("小白", "secret1");
		// A one-element array so the anonymous callback can set the flag that waitUntil reads.
		boolean[] deleted = new boolean[1];
		// Status 2 is sent to the server for the logged-in account; the test name treats that as
		// deleting it.
		com.dorvimex.zz.net.RequestManager.getInstance().updateStatus(new com.dorvimex.zz.http.callback.BaseHttpCallback<com.dorvimex.zz.model.EmptyResult>() {
			@Override
			public void onResponse(com.dorvimex.zz.model.EmptyResult result, String raw) {
				deleted[0] = true;
			}
		}, 2);
		waitUntil(() -> deleted[0]);
		MainApp.getInstance().logout();

		LoginActivity login = login(phone, "secret1");
		assertFalse(login.isFinishing());
		// Logging in to that account first shows a dialog; confirming it lets the login finish.
		clickInDialog("好");
		waitUntil(login::isFinishing);
		assertTrue(login.isFinishing());
	}

	@Test
	public void forgotPasswordResetsIt() throws Exception {
		String phone = register("小刚", "secret1");
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.start_page_view_landing);
		click(login, R.id.landing_view_miss_btn);
		assertEquals(login.getString(R.string.retrieve_password_view_title), title(login));
		type(login, R.id.phone_register_view_phone_num, phone);
		click(login, R.id.phone_register_view_auth_btn);
		// The code exists only after the request has reached the server, so the test waits before
		// reading it.
		waitUntil(() -> StandInServer.lastSmsCode(phone) != null);
		type(login, R.id.phone_register_view_auth_num, StandInServer.lastSmsCode(phone));
		click(login, R.id.phone_register_view_continue_btn);
		waitUntil(() -> login.findViewById(R.id.reset_password_view_password) != null);
		type(login, R.id.reset_password_view_password, "newpass1");
		click(login, R.id.reset_password_view_continue_btn);
		// After the reset the activity goes back to the password-login view, which is checked by
		// its phone field.
		waitUntil(() -> login.findViewById(R.id.landing_view_phone_num) != null);
		assertEquals(login.getString(R.string.reset_psw_success_tips), toast());

		assertTrue(login(phone, "newpass1").isFinishing());
	}

	@Test
	public void shortPhoneAndWrongCodeAreRefused() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.start_page_view_register);
		// A seven-digit number is refused before any code is requested.
		type(login, R.id.phone_register_view_phone_num, "1380000");
		click(login, R.id.phone_register_view_auth_btn);
		assertEquals(login.getString(R.string.register_is_true_phone_number), toast());

		String phone = newPhone();
		type(login, R.id.phone_register_view_phone_num, phone);
		click(login, R.id.phone_register_view_auth_btn);
		waitUntil(() -> StandInServer.lastSmsCode(phone) != null);
		// This picks whichever of 000000 or 111111 differs from the real code, so the entry is
		// always wrong.
		type(login, R.id.phone_register_view_auth_num, "000000".equals(StandInServer.lastSmsCode(phone)) ? "111111" : "000000");
		click(login, R.id.phone_register_view_continue_btn);
		waitUntil(() -> toast() != null && !toast().equals(login.getString(R.string.register_is_true_phone_number)));
		// A wrong code keeps the flow from reaching the new-user details view.
		assertNull(login.findViewById(R.id.set_new_user_info_view_name));
	}

	@Test
	public void avatarFromTheGalleryIsCroppedUploadedAndRegistered() throws Exception {
		LoginActivity login = verifyNewPhone(newPhone());
		typeUserInfo(login, "小画", "secret1");
		File picked = new File(login.getCacheDir(), "gallery.jpg");
		FileOutputStream out = new FileOutputStream(picked);
		// A real 64 by 64 JPEG, so decoding and cropping have an image to work on.
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		// 头像 → 从相册选 → 图库给回图片 → 裁剪给回结果
		click(login, R.id.set_new_user_info_view_image);
		clickInDialog(login.getString(R.string.my_info_photo_by_pic));
		// 30002 is the request code of the gallery pick; the crop result comes back under 30001.
		assertEquals(30002, shadowOf(login).getNextStartedActivityForResult().requestCode);
		login.onActivityResult(30002, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(login).getNextStartedActivityForResult().intent;
		// The crop result is given the crop intent's own data URI, the file the crop step was
		// asked to write.
		login.onActivityResult(30001, Activity.RESULT_OK, new Intent().setData(crop.getData()));
		// The dialog hides once the avatar upload has finished; continuing earlier would register
		// without it.
		waitUntil(() -> !latestDialog().isShowing());
		click(login, R.id.set_new_user_info_view_continue_btn);
		clickInDialog("继续");
		waitUntil(login::isFinishing);
		assertTrue(login.isFinishing());
		// 登录换了会话，上传凭证要在本测试里取回
		MainLooper.awaitUploadToken(login.getApplicationContext());
	}

	@Test
	public void userInfoNeedsAvatarAndLongPassword() throws Exception {
		LoginActivity login = verifyNewPhone(newPhone());
		type(login, R.id.set_new_user_info_view_name, "小李");
		click(login, R.id.set_new_user_info_view_female);
		pickBirthday(login, 1992, 1, 1);
		type(login, R.id.set_new_user_info_view_password, "abcdef");
		click(login, R.id.set_new_user_info_view_continue_btn);
		assertEquals(login.getString(R.string.set_new_user_info_avatar_tips), toast());

		// With a six-character password the avatar tip appears; after fillUserInfo with a
		// three-character one, the length tip appears instead.
		fillUserInfo(login, "小李", "abc");
		click(login, R.id.set_new_user_info_view_continue_btn);
		assertEquals(login.getString(R.string.set_new_user_info_psw_length_tips), toast());
	}

	@Test
	public void birthdayLaterInCutoffYearIsRefused() {
		LoginActivity login = verifyNewPhone(newPhone());
		// Calendar months count from 0, so 0 here is January, shown as 01 in the text.
		java.util.Calendar today = java.util.Calendar.getInstance();
		// 1997 年、早于今天的月份但日子更大：按今天的月日判断，应当接受
		pickBirthday(login, 1997, 0, 31);
		android.widget.TextView birthday = (android.widget.TextView) login.findViewById(R.id.set_new_user_info_view_birthday);
		// The check holds only when today's month is past January, so in January nothing is
		// asserted.
		if (today.get(java.util.Calendar.MONTH) > 0) {
			assertEquals("1997-01-31", birthday.getText().toString());
		}
		pickBirthday(login, 1998, 0, 1);
		// 1998-01-01 is refused with the age error toast.
		assertEquals(login.getString(R.string.set_age_error), toast());
	}

	@Test
	public void quitRegistrationAndLeaveStartPage() {
		LoginActivity login = verifyNewPhone(newPhone());
		// The title area asks to quit; confirming it returns to the start page instead of closing.
		login.findViewById(R.id.action_title_layout).performClick();
		clickInDialog("确定");
		assertNotNull(login.findViewById(R.id.start_page_view_welcome));
		login.onBackPressed();
		assertTrue(login.isFinishing());
	}
}
