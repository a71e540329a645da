/*
 * Hosts the main screen: a drawer layout with left and right menus, a bottom bar, and a content
 * frame that shows a loading view until match users arrive and then a PhotoMatchView. onCreate
 * wraps MainMessageCallback in a Handler and registers it with MessageDispatcher and, through
 * registerPush, with PushClient; that callback then drives most screen changes such as login,
 * logout, reloads and the relogin dialog. Startup also starts location tracking, requests the user
 * profile and login data, and schedules an update check. Back presses close an open drawer first,
 * then leave detail mode, and otherwise need two presses within three seconds to quit.
 */
package com.dorvimex.zz.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.aa;
import com.dorvimex.zz.R;
import com.dorvimex.zz.base.BaseActivity;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.getui.PushClient;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.thread.TaskExecutor;
import com.dorvimex.ui.base.BottomBar;
import com.dorvimex.app.ui.view.GuideView;
import com.dorvimex.app.ui.view.LeftMenu;
import com.dorvimex.app.ui.view.MainLoadingView;
import com.dorvimex.app.ui.view.PhotoMatchView;
import com.dorvimex.app.ui.view.RightMenu;
import com.dorvimex.zz.util.ActivityUtils;
import com.dorvimex.zz.util.Logger;
import com.dorvimex.zz.util.NetworkUtil;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.location.LocationHelper;
import com.dorvimex.zz.share.ShareHelper;

import java.util.List;

public class MainActivity extends BaseActivity implements android.view.View.OnClickListener {

	/**
	 * A message code, not a delay: the 60000 case in MainMessageCallback runs the update check,
	 * and onCreate posts it after UPDATE_DELAY_MS.
	 */
	private static final int MSG_UPDATE_CHECK = 60000;

	/**
	 * Message codes shared with MainMessageCallback: 1 marks tab 0 and relays the payload to
	 * outbox handlers, 2 deletes a message-center record for the chat sender.
	 */
	public static final int MSG_NEW_MATCH = 1;
	public static final int MSG_NEW_CHAT = 2;
	private static final int UPDATE_DELAY_MS = 8000;
	/**
	 * Largest gap in milliseconds between two back presses in exitApp for the second press to
	 * quit.
	 */
	private static final int EXIT_CONFIRM_INTERVAL_MS = 3000;

	private LayoutInflater inflater;

	/**
	 * Time of the previous back press seen by exitApp; -1 means there has been none yet.
	 */
	private long lastBackPressTime = -1L;

	/**
	 * Body of the main screen; callers empty it and then add either the loading view or the match
	 * list.
	 */
	ViewGroup contentFrame; 

	private View contentView;
	RelativeLayout leftDrawer;
	RelativeLayout rightDrawer;

	private RelativeLayout frameLayout;

	BottomBar bottomBar;
	LeftMenu leftMenu;
	RightMenu rightMenu;
	PhotoMatchView matchListView;
	MainLoadingView loadingView;

	DrawerLayout drawerLayout;

	/**
	 * Set true in onResume and false in onPause, and passed to the match list as its
	 * load-on-resume flag.
	 */
	public boolean isActive = true;
	static final String TAG = MainActivity.class.getSimpleName();

	GuideView guideView;

	/**
	 * Set by showReloginDialog; ReloginClickListener dismisses it.
	 */
	Dialog reloginDialog;

	/**
	 * Receives both dispatched and push messages; initHandler creates it before anything registers
	 * it.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);

		setContentView(R.layout.main);

		inflater = LayoutInflater.from(this);

		// Order matters: the handler must exist before initServices, because registerPush hands it
		// to PushClient, and the views must exist before a message can reach the callback.
		initHandler();

		initServices();

		initViews();

		cancelNotifications();

		// After 8000 ms the 60000 message triggers the update check in MainMessageCallback.
		handler.sendEmptyMessageDelayed(MSG_UPDATE_CHECK, UPDATE_DELAY_MS);
	}

	/**
	 * Called after first registration (message 100012). When the stub can't be found, no guide is
	 * shown.
	 */
	final void showGuide() {
		ViewStub guideStub = (ViewStub) findViewById(R.id.guide_view);
		if (guideStub != null) {
			guideView = (GuideView) guideStub.inflate();
			guideView.setOnEnterListener(new GuideDismissListener(this));
		}
	}

	private void initHandler() {
		handler = new Handler(new MainMessageCallback(this));
		MessageDispatcher.getInstance().registerHandler(handler);
	}

	private void initServices() {
		initUserState();

		MainApp.getInstance().getUserSession().setCurrentActivity(this);

		AnalyticsConfig.setChannel(getString(R.string.channel));
		MobclickAgent.updateOnlineConfig(this);

		PushClient.getInstance().start();
		registerPush(true);
	}

	/**
	 * On the first run only, push and vibration settings default to on and the flag is cleared, so
	 * later runs keep the user's choices. Then the profile and the login data are requested; both
	 * callbacks store their results in the user session.
	 */
	private void initUserState() {
		initLoginCache();

		boolean isFirst = PreferenceUtil.getBoolean(this, "is_first_time_login", true);
		if (isFirst) {
			PreferenceUtil.putBoolean(this, "is_push_msg_setting", true);
			PreferenceUtil.putBoolean(this, "is_vibration_remind_setting", true);

			PreferenceUtil.putBoolean(this, "is_first_time_login", false);
		}
		RequestManager.getInstance().loadUserProfile(new UserInfoCallback(this), false);
		RequestManager.getInstance().request(new LoginCallback(this), this);
	}

	private void initLoginCache() {

		// The helper is handed to its own listener, so the listener holds a reference to it when a
		// location arrives.
		final LocationHelper locationHelper = new LocationHelper(this);
		locationHelper.start(new LocationUpdateListener(this, locationHelper));

	}

	/**
	 * Main and match messages always go to this handler. With isLoad false, or when logged out,
	 * notice, like, visit and gift messages are registered with a null handler instead.
	 */
	final void registerPush(boolean isLoad) {
		PushClient.getInstance().register(PushClient.TYPE_MSG_MAIN, handler);
		PushClient.getInstance().register(PushClient.TYPE_MSG_MATCH, handler);
		if (isLoad && ToastUtil.isLoggedIn(this)) {
			PushClient.getInstance().register(PushClient.TYPE_MSG_NOTICE, handler);
			PushClient.getInstance().register(PushClient.TYPE_MSG_LIKE, handler);
			PushClient.getInstance().register(PushClient.TYPE_MSG_VISIT, handler);
			PushClient.getInstance().register(PushClient.TYPE_MSG_GIFT, handler);
		} else {
			PushClient.getInstance().register(PushClient.TYPE_MSG_NOTICE, null);
			PushClient.getInstance().register(PushClient.TYPE_MSG_LIKE, null);
			PushClient.getInstance().register(PushClient.TYPE_MSG_VISIT, null);
			PushClient.getInstance().register(PushClient.TYPE_MSG_GIFT, null);
		}
	}

	/**
	 * Builds the drawers, menus and bottom bar, then puts the loading view into the content frame
	 * when logged in, or opens the login screen otherwise.
	 */
	private void initViews() {

		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);

		frameLayout = (RelativeLayout) drawerLayout.findViewById(R.id.main_frame);

		leftDrawer = (RelativeLayout) drawerLayout.findViewById(R.id.main_left_drawer);
		rightDrawer = (RelativeLayout) drawerLayout.findViewById(R.id.main_right_drawer);

		// Integer.MIN_VALUE read as an ARGB color is 0x80000000, black at about half alpha, used
		// for the area behind an open drawer.
		drawerLayout.setScrimColor(Integer.MIN_VALUE);

		drawerLayout.setDrawerListener(new DrawerStateListener(this));

		leftMenu = new LeftMenu(this);
		leftDrawer.addView(leftMenu);
		leftMenu.setListener(new LeftMenuListener(this));

		rightMenu = new RightMenu(this);
		rightDrawer.addView(rightMenu);

		contentView = inflater.inflate(R.layout.main_content, null);

		frameLayout.removeAllViews();
		frameLayout.addView(contentView);

		bottomBar = (BottomBar) contentView.findViewById(R.id.bottom_bar);
		bottomBar.setOnClickListener(this);

		contentFrame = (ViewGroup) contentView.findViewById(R.id.content_frame);

		updateRedDots();

		if (ToastUtil.isLoggedIn(this)) {
			contentFrame.removeAllViews();
			contentFrame.addView(getLoadingView());
		} else {

			ActivityUtils.goToLogin(this);
		}
	}

	/**
	 * Replaces the frame's content with a new PhotoMatchView of the given users; no earlier match
	 * view is reused. 300 ms later MessageLoadRunnable runs on the handler, unless onDestroy has
	 * removed it first.
	 */
	void showMatchList(List<UserInfo> users) {

		contentFrame.removeAllViews();

		if (loadingView != null) {
			loadingView.stopWave();
		}

		matchListView = new PhotoMatchView(this, users);
		matchListView.setListener(new RightMenuListener(this));

		contentFrame.addView(matchListView);

		handler.postDelayed(new MessageLoadRunnable(this), 300L);
	}

	/**
	 * Creates the loading view once and refreshes it on reuse; resetViews sets the field to null,
	 * so the next call builds a new one. Each call attaches a fresh MatchLoadListener, which swaps
	 * in the match list when users arrive.
	 */
	final View getLoadingView() {
		if (loadingView == null)
			loadingView = new MainLoadingView(this);
		else
			loadingView.refresh();

		loadingView.setListener(new MatchLoadListener(this));
		return loadingView;
	}

	/**
	 * Restores unread markers saved in preferences: the message icon and the right-menu tabs at
	 * index 1 and 0 for the chat and all-match keys. It only sets markers; nothing here clears
	 * one.
	 */
	public void updateRedDots() {
		bottomBar.setOnItemClickListener(this);

		if (PreferenceUtil.getBoolean(getApplicationContext(), "bottom_msg_red_dot", false)) {
			bottomBar.setMsgIcon(R.drawable.message_new);
		}

		if (PreferenceUtil.getBoolean(getApplicationContext(), "tab_chat_red_dot", false)) {
			rightMenu.setTabRedDot(1, true);
		}

		if (PreferenceUtil.getBoolean(getApplicationContext(), "tab_all_match_red_dot", false)) {
			rightMenu.setTabRedDot(0, true);
		}
	}

	/**
	 * Returns true for the four bottom-bar buttons, after playing the click animation; any other
	 * id returns false and nothing animates. The mine and message buttons toggle the left and
	 * right drawers.
	 */
	private boolean handleMenuClick(int id) {
		boolean handled = true;

		switch (id) {
		case R.id.bottom_mine_btn:
			if (drawerLayout.isDrawerOpen(leftDrawer))
				drawerLayout.closeDrawer(leftDrawer);
			else
				drawerLayout.openDrawer(leftDrawer);
			break;
		case R.id.bottom_msg_btn:
			if (drawerLayout.isDrawerOpen(rightDrawer))
				drawerLayout.closeDrawer(rightDrawer);
			else
				drawerLayout.openDrawer(rightDrawer);
			break;

		// Leaves the bar's second style and hides the match detail, as handleBack does.
		case R.id.bottom_bar_style_two_back:
			bottomBar.setStyleTwo(false);
			if (matchListView != null) {
				matchListView.hideDetailIfShown();
			}
			break;

		case R.id.bottom_bar_style_two_more:
			if (matchListView != null) {
				matchListView.showReportDialog();
			}
			break;

		default:
			handled = false;
			break;
		}

		if (handled)
			ToastUtil.playClickAnimation(bottomBar);

		return handled;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (handleMenuClick(id))
			return;

		switch (id) {
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	protected void onResume() {
		super.onResume();

		cancelNotifications();
		isActive = true;
		if (matchListView != null) {
			matchListView.setLoadOnResume(isActive);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		isActive = false;
		if (matchListView != null) {
			matchListView.onPause();
			matchListView.setLoadOnResume(isActive);
		}
	}

	/**
	 * Removes every pending message and runnable, including a not-yet-run update check or
	 * match-list load, and stops the dispatcher from delivering to this handler.
	 */
	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			MessageDispatcher.getInstance().unregisterHandler(handler);
		}
		super.onDestroy();
	}

	/**
	 * An open left drawer, then an open right drawer, is closed first; after that, detail mode
	 * (bar style two) is left; only otherwise does exitApp count the press.
	 */
	private void handleBack() {
		if (drawerLayout != null) {
			if (leftDrawer != null && drawerLayout.isDrawerOpen(leftDrawer)) {
				drawerLayout.closeDrawer(leftDrawer);
				return;
			} else if (rightDrawer != null && drawerLayout.isDrawerOpen(rightDrawer)) {
				drawerLayout.closeDrawer(rightDrawer);
				return;
			}
		}

		if (bottomBar.isStyleTwo()) {
			bottomBar.setStyleTwo(false);
			if (matchListView != null)
				matchListView.hideDetailIfShown();
		} else {
			exitApp(false);
		}
	}

	/**
	 * With force, killApp runs at once; otherwise the press is timed against the previous one.
	 */
	public void exitApp(boolean force) {

		if (force) {
			killApp();
		} else {
			long now = System.currentTimeMillis();
			if (lastBackPressTime < 0L)
				lastBackPressTime = now;

			long delta = now - lastBackPressTime;
			lastBackPressTime = now;
			// First press: the time starts at -1 and is set to now, so the delta is 0 and the
			// toast shows. A press 2000 ms later gives 2000, within 3000, so the app quits; a
			// press 5000 ms later shows the toast again and starts a new window.
			if (delta == 0L || delta > EXIT_CONFIRM_INTERVAL_MS) {
				Toast.makeText(getApplicationContext(), R.string.exit_app_toast, Toast.LENGTH_SHORT).show();
			} else {
				killApp();
			}

		}

	}

	/**
	 * Clears the session's current activity, stops push, clears user preferences, unregisters the
	 * handler and finishes. Then, unless NetworkUtil.isExitSupported() returns true or the model
	 * is GT-I9100, ProcessKiller kills the process on a TaskExecutor thread; in those two cases
	 * only a log line is written.
	 */
	final void killApp() {

		MainApp.getInstance().getUserSession().setCurrentActivity((Activity) null);

		PushClient.getInstance().stop();
		ToastUtil.clearUserPrefs(this); 

		if (handler != null) {
			MessageDispatcher.getInstance().unregisterHandler(handler);
		}

		finish();

		if (NetworkUtil.isExitSupported() || Build.MODEL.equalsIgnoreCase("GT-I9100")) {

			Logger.debug(TAG, " ###### 该手机未完全退出 ###### ");
		} else {
			TaskExecutor.execute(new ProcessKiller(this));
		}

	}

	@Override
	public void finish() {
		// The menus are released and the loading animation stopped after the base finish, so every
		// path through finish, killApp included, does this cleanup.
		super.finish();

		if (leftMenu != null)
			leftMenu.release();

		if (rightMenu != null)
			rightMenu.release();

		if (loadingView != null)
			loadingView.stopWave(); 
	}

	/**
	 * Used on logout (message 100001): destroys and drops the match list and loading view so the
	 * next getLoadingView builds a new one, closes the left drawer and opens the login screen.
	 */
	final void resetViews() {
		if (matchListView != null) {
			matchListView.onDestroy(); 
			matchListView = null;
		}

		if (loadingView != null) {
			loadingView.stopWave();
			loadingView = null;
		}

		if (drawerLayout != null && leftDrawer != null && drawerLayout.isDrawerOpen(leftDrawer)) {
			drawerLayout.closeDrawer(leftDrawer);
		}

		ActivityUtils.goToLogin(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		aa ssoHandler = ShareHelper.getController().c().a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		// MainApp.onLowMemory clears the same image cache and also the request cache.
		ImageLoader.getInstance().clearMemory();
	}

	/**
	 * Uses the default account warning unless the event has both a non-empty device name and a
	 * non-empty location, which then form the text as name and location. A null event gives the
	 * default.
	 */
	void showReloginDialog(ChatMessageEvent event) {
		String content = "你的账号在其他设备上登录，如非本人操作，请及时修改密码";
		if (event != null && event.getLocation() != null && event.getLocation().length() > 0 && event.getDeviceName() != null
				&& event.getDeviceName().length() > 0)
			content = event.getDeviceName() + "，" + event.getLocation();

		reloginDialog = DialogHelper.createThreeButtonDialog(this, null, content, "重新登录", new ReloginClickListener(this), null);

	}

	/**
	 * Called from onCreate and onResume, so the app's notifications are cleared whenever this
	 * screen is shown.
	 */
	private void cancelNotifications() {
		if (Build.VERSION.SDK_INT >= 16) {

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (notificationManager != null)
				notificationManager.cancelAll();
		} else {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (notificationManager != null)
				notificationManager.cancelAll();
		}

	}
}
