/*
 * Drives MainActivity through the AppTestBase helpers (register, login, launch, click, toast,
 * waitUntil) against StandInServer. It covers the logged-out launcher forwarding to login, the
 * loading view and guide after registration, and the match cards and their layout. It also covers
 * the bottom bar, the left menu and share dialog, pushes lighting dots or raising the relogin
 * dialog, client-id storage and upload, and the double-back exit. Each test keeps its activity in
 * main so that closeMain can kill the app afterwards.
 */
package com.dorvimex.zz.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorvimex.app.ui.view.GuideView;
import com.dorvimex.app.ui.view.MainLoadingView;
import com.dorvimex.standin.StandInServer;
import com.dorvimex.zz.AppTestBase;
import com.dorvimex.zz.R;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.getui.PushClient;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.ui.activity.ChatActivity;
import com.dorvimex.zz.ui.activity.LoginActivity;
import com.dorvimex.zz.ui.activity.PersonalInfoActivity;
import com.dorvimex.zz.ui.activity.SettingActivity;
import com.dorvimex.zz.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	/**
	 * Set by every test; closeMain calls killApp on it, and a test that has already finished the
	 * activity clears it.
	 */
	private MainActivity main;

	@After
	public void closeMain() {
		if (main != null) {
			main.killApp();
		}
	}

	/**
	 * Advances the paused main looper's clock by millis and runs the delayed posts that fall due
	 * in that span, so delays in the activity pass without real waiting.
	 */
	private static void runFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** 注册一个新用户，再从启动页打开主界面，等到卡片或加载页出现。 */
	private MainActivity registerAndStart() throws Exception {
		// newPhone().substring(7) keeps the phone's tail from index 7, so each registered nickname
		// differs.
		register("测试" + newPhone().substring(7), "secret1");
		main = launch(MainActivity.class);
		return main;
	}

	@Test
	public void loggedOutLauncherOpensLogin() {
		main = launch(MainActivity.class);
		// Only the next started intent is checked; whether MainActivity finishes is not asserted.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void registrationShowsLoadingViewAndGuide() throws Exception {
		main = launch(MainActivity.class);
		// Registering after the launch moves the already-open main screen into the logged-in
		// state. In that state the first content child must be MainLoadingView and guideView must
		// exist.
		register("新人", "secret1");
		assertTrue(main.contentFrame.getChildAt(0) instanceof MainLoadingView);
		assertNotNull(main.guideView);
		GuideView guide = main.guideView;
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpager);
		// The pager jumps to page index 3 without animation. The loop below then checks every
		// pager child for a visible enter button instead of assuming which child holds page 3.
		pager.setCurrentItem(3, false);
		runFor(500);
		for (int i = 0; i < pager.getChildCount(); i++) {
			android.view.View enter = pager.getChildAt(i).findViewById(R.id.guide_enter_btn);
			if (enter.getVisibility() == android.view.View.VISIBLE) {
				enter.performClick();
			}
		}
		// The guide's removal from its parent is awaited before the stored READ_USER_GUIDE_KEY
		// flag is checked.
		waitUntil(() -> guide.getParent() == null);
		assertNull(guide.getParent());
		assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(main).getBoolean(GuideView.READ_USER_GUIDE_KEY, false));
	}

	@Test
	public void loadingViewHandsUsersToMatchCards() throws Exception {
		// Another user is registered and logged out first, so a second account exists on the
		// server when the new user reaches the match cards.
		register("卡片甲", "secret1");
		MainApp.getInstance().logout();
		main = registerAndStart();
		// 2500 ms of looper time lets the loading view's delayed steps run before the wait for
		// matchListView.
		runFor(2500);
		waitUntil(() -> main.matchListView != null);
		assertNotNull(main.matchListView);
		// main_content 不带布局参数加入 main_frame，仍撑满它，底栏在最下面
		runFor(100);
		android.view.View frame = main.findViewById(R.id.main_frame);
		assertTrue(frame.getHeight() > main.bottomBar.getHeight());
		assertEquals(frame.getHeight(), main.bottomBar.getBottom());
	}

	@Test
	public void bottomBarOpensMenuAndLeftMenuOpensScreens() throws Exception {
		main = registerAndStart();
		click(main, R.id.bottom_mine_btn);
		runFor(1000);
		// The drawer animation has 1000 ms of looper time to finish opening before isDrawerOpen is
		// checked.
		assertTrue(main.drawerLayout.isDrawerOpen(main.leftDrawer));

		click(main, R.id.left_setting);
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Thread.sleep(350); // 菜单把 300 毫秒内的连点当作误触
		runFor(1000);
		click(main, R.id.left_complaints);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertNotNull(toast(), chat);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// Complaints opens a chat whose FROM_DATA_KEY user has id 1, the same target that
		// contact-us uses in the settings tests.
		assertEquals(1L, ((UserInfo) chat.getSerializableExtra(ChatActivity.FROM_DATA_KEY)).getUserId());
		Thread.sleep(350);
		runFor(1000);
		click(main, R.id.left_userinfo);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(PersonalInfoActivity.class.getName(), page.getComponent().getClassName());
		assertNotNull(page.getSerializableExtra(PersonalInfoActivity.userInfoExtraKey));
		Thread.sleep(350);
		click(main, R.id.left_video_live_btn);
		Intent live = shadowOf(main).getNextStartedActivity();
		if (live == null) {
			// 不是 Wi-Fi 时先确认
			Thread.sleep(350);
			clickInDialog(main.getString(R.string.left_menu_enter_video_live_ok));
			live = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(com.dorvimex.zz.ui.activity.VideoLivingActivity.class.getName(), live.getComponent().getClassName());
		// 分享到四个平台：每次选一个，分享框先关上，分享成功有提示
		waitUntil(() -> MainApp.getInstance().getUserSession().getUserProfile() != null);
		// The share dialog is opened once per target, and latestDialog() is the one just opened by
		// left_share. The loop starts only after the session holds a user profile.
		for (int target : new int[] { R.id.dialog_share_wechat_circle, R.id.dialog_share_wechat_friend, R.id.dialog_share_qq_zone, R.id.dialog_share_weibo }) {
			Thread.sleep(350);
			click(main, R.id.left_share);
			android.app.Dialog share = latestDialog();
			share.findViewById(target).performClick();
			idle();
			assertFalse(share.isShowing());
			assertEquals("分享成功", toast());
		}
		// 右边抽屉里是配对列表和会话列表两页
		android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) main.rightDrawer.findViewById(R.id.right_menu_viewpager);
		// The right drawer's pager must hold exactly two pages.
		assertEquals(2, pages.getAdapter().getCount());
	}

	@Test
	public void pushesLightDotsAndForwardInvites() throws Exception {
		main = registerAndStart();
		List<Integer> seen = new ArrayList<Integer>();
		// A Handler built without a Looper binds to the test thread's looper, which is the main
		// looper under Robolectric, so waitUntil's idling delivers the recorded what codes.
		MessageDispatcher.getInstance().registerHandler(new Handler(msg -> seen.add(msg.what)));

		// Each JSON string is fed to onMessageReceived the way a pushed message arrives. Only the
		// effects are checked: a dispatched what code for types 1 and 3, and a showing
		// reloginDialog for type 6.
		PushClient.getInstance().onMessageReceived(main, "{\"msgId\":1,\"type\":1,\"typeId\":1,\"chatMessage\":{\"userId\":5,\"contentType\":1}}");
		waitUntil(() -> seen.contains(100010));
		assertTrue(seen.contains(100010));

		PushClient.getInstance().onMessageReceived(main, "{\"msgId\":2,\"type\":3,\"typeId\":3,\"chatMessage\":{\"userId\":5,\"contentType\":3}}");
		waitUntil(() -> seen.contains(100011));
		assertTrue(seen.contains(100011));

		PushClient.getInstance().onMessageReceived(main, "{\"msgId\":3,\"type\":6,\"typeId\":6,\"chatMessage\":{\"userId\":5,\"contentType\":6}}");
		waitUntil(() -> main.reloginDialog != null);
		assertTrue(main.reloginDialog.isShowing());
	}

	@Test
	public void reloginNoticeComesAfterALoginOnTheLauncherOpenedPage() throws Exception {
		// register returns the phone number. After logging out, logging in on a MainActivity
		// opened from the launcher must still leave the activity able to show the relogin dialog.
		String phone = register("再登录", "secret1");
		MainApp.getInstance().logout();
		main = launch(MainActivity.class);
		login(phone, "secret1");
		PushClient.getInstance().onMessageReceived(main, "{\"msgId\":4,\"type\":6,\"typeId\":6,\"chatMessage\":{\"userId\":5,\"contentType\":6}}");
		waitUntil(() -> main.reloginDialog != null);
		assertTrue(main.reloginDialog.isShowing());
	}

	@Test
	public void clientIdIsStoredAndUploadedAfterLogin() throws Exception {
		main = registerAndStart();
		long userId = MainApp.getInstance().getUserSession().getUserInfo().getUserId();
		// 个推给出新的 client id：存下并上传，服务端此后把推送排进这个 id 的队列
		PushClient.getInstance().setClientId("cid-" + userId);
		idle();
		// After idle(), the id must be stored under KEY_CLIENT_ID. The upload is proven separately
		// by the server routing a user-addressed push into this client id's queue.
		assertEquals("cid-" + userId, PreferenceUtil.getString(main, "KEY_CLIENT_ID", ""));
		List<String> pushes = new ArrayList<String>();
		// The push is enqueued again on every attempt, which covers the time before the uploaded
		// id has reached the server.
		waitUntil(() -> {
			StandInServer.enqueuePushForUser(userId, "hello");
			pushes.addAll(StandInServer.pollPushes("cid-" + userId));
			return !pushes.isEmpty();
		});
		assertEquals("hello", pushes.get(0));
	}

	@Test
	public void aNewlyRegisteredUserReceivesPushes() throws Exception {
		main = registerAndStart();
		long userId = MainApp.getInstance().getUserSession().getUserInfo().getUserId();
		// 服务端给此人排一条“在别处登录”的通知：经推送 SDK 送到本机，弹出重新登录的对话框
		StandInServer.enqueuePushForUser(userId, "{\"msgId\":4,\"type\":6,\"typeId\":6,\"chatMessage\":{\"userId\":5,\"contentType\":6}}");
		waitUntil(() -> main.reloginDialog != null);
		assertNotNull(main.reloginDialog);
	}

	@Test
	public void backTwiceWithinThreeSecondsExits() {
		main = launch(MainActivity.class);
		// The first back press only shows the exit toast and keeps the activity. A second press
		// within three seconds, here after 1000 ms of looper time, finishes it.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.exit_app_toast), toast());
		runFor(1000);
		main.onBackPressed();
		assertTrue(main.isFinishing());
		// main is cleared so that closeMain does not call killApp on an activity that has already
		// finished.
		main = null;
	}
}
