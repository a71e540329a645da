package com.dorvimex.zz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.dorvimex.standin.StandInServer;
import com.dorvimex.zz.MainLooper;
import com.dorvimex.zz.base.BaseResponse;
import com.dorvimex.zz.base.ServerConfig;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.model.LoginResult;
import com.dorvimex.zz.model.MatchStatusResult;
import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.util.CryptoUtil;
import com.dorvimex.zz.util.PreferenceUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * 各页面测试共用：进程内的替身服务端、注册并登录一个用户、以对方身份调用服务端、等待异步结果。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreensTestBase {

	static {
		// 替身要在应用启动前开起来：ServerConfig 和上传替身在首次加载时读取服务端地址
		StandInServer.start();
	}

	/**
	 * Shared by every test in the run and only ever incremented, so each register call gets a new
	 * phone string; the start is offset by nanoTime, e.g. nanoTime % 100000 = 12345 starts at
	 * 13912345000 and the first phone is 13912345001.
	 */
	private static final AtomicLong PHONE = new AtomicLong(13900000000L + System.nanoTime() % 100000 * 1000);
	static final String PASSWORD = "secret1";
	static final String BIRTHDAY = "1995-06-15";

	final Context app = RuntimeEnvironment.getApplication();
	final RequestManager rm = RequestManager.getInstance();
	/**
	 * Token per user id, filled by register; login and as look tokens up here, so only users
	 * registered through this instance can be used with them.
	 */
	private final Map<Long, String> tokens = new HashMap<Long, String>();

	/** 让主线程处理回复，直到条件成立（最多约 10 秒）。 */
	static void waitFor(BooleanSupplier condition) {
		// Checks the condition first, then runs due main-looper messages and sleeps 10 ms; once
		// the count passes 1000 sleeps, about 10 seconds, the test fails.
		for (int tries = 0; !condition.getAsBoolean(); tries++) {
			idle();
			if (tries > 1000) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** 经 RequestManager 请求替身服务端并等到回复。 */
	static <T> T call(Consumer<BaseHttpCallback<T>> request) {
		// box[1] marks completion, holding Boolean.TRUE on success or the VolleyError on failure;
		// box[0] holds the result, which may itself be null.
		final Object[] box = new Object[2];
		request.accept(new BaseHttpCallback<T>() {
			@Override
			public void onResponse(T result, String rawResponse) {
				box[0] = result;
				box[1] = Boolean.TRUE;
			}

			@Override
			public void onError(VolleyError error, String rawResponse) {
				box[1] = error;
			}
		});
		waitFor(() -> box[1] != null);
		// A server error fails the calling test, with the VolleyError as the cause.
		if (box[1] instanceof VolleyError) {
			throw new AssertionError((VolleyError) box[1]);
		}
		@SuppressWarnings("unchecked")
		T result = (T) box[0];
		return result;
	}

	static void assertOk(BaseResponse response) {
		// Result code 1 is success; the server's message becomes the assertion text.
		assertEquals(response.getResult().getMessage(), 1, response.getResult().getCode());
	}

	/** 用短信验证码注册一个新用户（会话随之换成此人），返回其资料。 */
	UserInfo register(String name, int gender) {
		String phone = String.valueOf(PHONE.incrementAndGet());
		// Clears the session so the SMS-code calls go out without a token.
		rm.setSessionInfo(null);
		assertOk(ScreensTestBase.<EmptyResult>call(cb -> rm.sendAuthCode(cb, phone, 1)));
		assertOk(ScreensTestBase.<EmptyResult>call(cb -> rm.verifyAuthCode(cb, phone, StandInServer.lastSmsCode(phone), 1)));
		UserInfo info = new UserInfo();
		info.setNickname(name);
		info.setSex(gender);
		info.setBirthday(BIRTHDAY);
		info.setAvatar(StandInServer.getBaseUrl() + "/avatar/" + phone + ".jpg");
		info.setMediaList(new java.util.ArrayList<com.dorvimex.zz.model.CardMedia>());
		// The password is sent hashed with CryptoUtil.encrypt.
		LoginResult login = ScreensTestBase.<LoginResult>call(cb -> rm.register(cb, info, CryptoUtil.encrypt(PASSWORD), phone));
		assertOk(login);
		UserInfo user = login.getUserInfo();
		user.setPhone(phone);
		tokens.put(user.getUserId(), login.getToken());
		return user;
	}

	/** 把 user 设为已登录的本机用户：会话、登录状态、聊天账号与应用资料。 */
	UserInfo login(UserInfo user) {
		PreferenceUtil.saveSession(app, user.getUserId(), tokens.get(user.getUserId()));
		// Preferences are written first and refreshUserSession runs after, so the app's session
		// picks up the stored user id and token.
		MainApp.getInstance().refreshUserSession(app);
		// Waits for the upload-token request so that its reply does not land in the middle of the
		// later steps.
		MainLooper.awaitUploadToken(app);
		PreferenceUtil.saveLoginState(app, true, String.valueOf(user.getUserId()));
		// The user's JSON goes under login_success_user_info, the same key that PreferenceUtilTest
		// expects clearUserPrefs to empty.
		PreferenceUtil.putString(app, "login_success_user_info", new Gson().toJson(user));
		MainApp.getInstance().getUserSession().setUserInfo(user);
		// The profile is fetched with the new session and stored on the app session, where screens
		// read the report reasons and time limits.
		UserProfile profile = ScreensTestBase.<UserProfile>call(cb -> rm.loadUserProfile(cb, false));
		MainApp.getInstance().getUserSession().setUserProfile(profile);
		final boolean[] in = new boolean[1];
		// Chat login uses the user id and the plain PASSWORD; onError does nothing, so a failed
		// chat login shows up as the waitFor timeout.
		EMChatManager.getInstance().login(String.valueOf(user.getUserId()), PASSWORD, new EMCallBack() {
			@Override
			public void onSuccess() {
				in[0] = true;
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		waitFor(() -> in[0]);
		assertTrue(user.getUserId() > 0);
		return user;
	}

	@Before
	public void startServer() {
		assertEquals(StandInServer.start(), ServerConfig.SERVER_URL);
	}

	/** 处理主线程上已到时的消息。 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 上传凭证和服务端的请求若还在路上，等它们回来再结束（回复不会投给下一个测试）。 */
	@After
	public void settleUploadToken() {
		MainLooper.awaitUploadToken(app);
		MainLooper.settleRequests();
	}

	/** 注册并登录。 */
	UserInfo loginNew(String name, int gender) {
		return login(register(name, gender));
	}

	/** 两人互相喜欢，成为匹配。 */
	void match(UserInfo a, UserInfo b) {
		// a likes b first; b's like then completes the pair and must report match status 1.
		this.<MatchStatusResult>as(a, cb -> rm.likeUser(cb, b.getUserId(), 1));
		MatchStatusResult second = this.<MatchStatusResult>as(b, cb -> rm.likeUser(cb, a.getUserId(), 1));
		assertEquals(1, second.getMatchStatus());
	}

	/** 以 who 的身份调用服务端（做对方手机上的那一步），之后换回本机登录者的会话。 */
	<T> T as(UserInfo who, Consumer<BaseHttpCallback<T>> request) {
		// The local session is read from preferences, not from rm, and is put back in finally even
		// when the request fails.
		SessionInfo mine = PreferenceUtil.getSessionInfo(app);
		rm.setSessionInfo(new SessionInfo(who.getUserId(), tokens.get(who.getUserId())));
		try {
			return call(request);
		} finally {
			rm.setSessionInfo(mine);
		}
	}
}
