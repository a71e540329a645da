/*
 * Application class that sets up shared services once per process and holds the session state used
 * across screens. onCreate stores the context and then initializes push, networking, image
 * loading, screen metrics and the message dispatcher, and, in the main process only, the chat
 * client. refreshUserSession moves the app into the logged-in state by handing the saved session
 * to the request layer, the uploader and the chat login; logout and clearUserData wipe
 * preferences, the session and the request cache.
 */
package com.dorvimex.zz.main;

import android.app.Application;
import android.content.Context;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.igexin.sdk.PushManager;
import com.dorvimex.zz.base.SessionState;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.net.NetworkInitializer;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.util.Logger;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.util.UploadManager;

public class MainApp extends Application {
	/**
	 * Set in the constructor, so getInstance is non-null once the framework has created the
	 * application, before onCreate.
	 */
	static MainApp instance = null;
	public static Context appContext = null;

	/**
	 * Created in onCreate; getUserSession returns null before that.
	 */
	private SessionState userSession = null;

	private static final String TAG = MainApp.class.getSimpleName();

	public MainApp() {
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		appContext = getApplicationContext();
		userSession = new SessionState();
		PushManager.getInstance().initialize(getApplicationContext());

		NetworkInitializer.init(getApplicationContext());
		ImageLoader.getInstance().init(getApplicationContext());
		ScreenUtil.init(this);

		MessageDispatcher.getInstance().init(this);
		initEasemob(this);
	}

	public static MainApp getInstance() {
		return instance;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		ImageLoader.getInstance().clearMemory();

		// Passes false here, while clearUserData passes true.
		RequestManager.getInstance().cleanCache(false);
	}

	private void initEasemob(Context context) {
		// onCreate runs in every process of the app. Chat setup runs only in the process named
		// "com.dorvimex.zz"; other processes return early.
		String processName = ToastUtil.getProcessName(context);

		if (processName == null || !processName.equalsIgnoreCase("com.dorvimex.zz")) {
			Logger.info(TAG, "enter the service process!");

			return;
		}
		EMChat.getInstance().init(this);

		EMChat.getInstance().setDebugMode(false);

		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNotificationEnable(false);
		options.setNoticeBySound(false);
		options.setNoticedByVibrate(false);
		options.setUseSpeaker(false);

		// Only new, offline and command messages reach MessageEventListener; notification, sound,
		// vibration and speaker are all turned off above.
		EMChatManager.getInstance().registerEventListener(new MessageEventListener(this), new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventNewCMDMessage });

		// Marked as initialized only after the options and the listener are in place.
		EMChat.getInstance().setAppInited();
	}

	public SessionState getUserSession() {
		return userSession;
	}

	/**
	 * Only logs: page 0 does nothing and any other id is logged as an error with its arguments.
	 */
	public void goToLocalPage(Context context, int startPage, long reqId, Object data) {

		Logger.info(TAG, "GoToLocalPage pageId = " + startPage);

		switch (startPage) {
		case 0:
			break;
		default:
			Logger.error(TAG, "GoToLocalPage unknow  pageId = " + startPage + " lparam: " + reqId + " rparam: " + data);
			break;
		}
	}

	public void refreshUserSession(Context context) {

		// The same session object goes to the request manager and the uploader, then the chat
		// login uses the user id as a string and the session key.
		SessionInfo sessionInfo = PreferenceUtil.getSessionInfo(context);
		RequestManager.getInstance().setSessionInfo(sessionInfo);

		UploadManager.getInstance(context).upload(sessionInfo);
		// Chat and video calls address users by their id (ChatActivity, VideoLivingActivity).
		EMChatManager.getInstance().login(String.valueOf(sessionInfo.getUserId()), sessionInfo.getSessionKey(), null);
	}

	/**
	 * Local data is cleared first; chat logout happens only when chat reports a logged-in state.
	 */
	public void logout() {
		clearUserData();
		if (EMChat.getInstance().isLoggedIn()) {
			EMChatManager.getInstance().logout();
		}
	}

	public void clearUserData() {

		ToastUtil.clearAppData(instance);
		ToastUtil.clearUserPrefs(instance);

		// Writes the logged-out marker: user id -1 with an empty key. MainMessageCallback checks
		// for this -1 before uploading a client id.
		PreferenceUtil.saveSession(instance, -1L, "");

		PreferenceUtil.saveLoginState(instance, false, "");

		getInstance().getUserSession().setUserInfo(null);
		RequestManager.getInstance().setSessionInfo(null);
		RequestManager.getInstance().cleanCache(true);
	}
}
