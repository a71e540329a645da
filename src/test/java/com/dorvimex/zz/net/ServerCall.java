package com.dorvimex.zz.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.dorvimex.standin.StandInServer;
import com.dorvimex.zz.base.BaseResponse;
import com.dorvimex.zz.base.ServerConfig;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.model.LoginResult;
import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.model.UserInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * 测试用：通过 RequestManager 调用替身服务端并等到回调（在主线程 looper 上投递）。
 */
final class ServerCall<T> extends BaseHttpCallback<T> {

	private static final AtomicLong PHONE = new AtomicLong(13800000000L + System.nanoTime() % 1000000 * 100);

	boolean done;
	T result;
	String raw;
	VolleyError error;

	@Override
	public void onResponse(T result, String rawResponse) {
		this.result = result;
		this.raw = rawResponse;
		done = true;
	}

	@Override
	public void onError(VolleyError error, String rawResponse) {
		this.error = error;
		this.raw = rawResponse;
		done = true;
	}

	/** 启动替身服务端与 Volley 队列。 */
	static void setUp() {
		assertEquals("ServerConfig was read before the stand-in started", StandInServer.start(), ServerConfig.SERVER_URL);
		NetworkInitializer.init(RuntimeEnvironment.getApplication());
	}

	static <T> T call(Consumer<ServerCall<T>> request) {
		ServerCall<T> cb = new ServerCall<T>();
		request.accept(cb);
		long end = System.currentTimeMillis() + 10000;
		while (!cb.done && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		if (!cb.done) {
			throw new AssertionError("no answer");
		}
		if (cb.error != null) {
			throw new AssertionError(cb.error);
		}
		assertNotNull(cb.result);
		return cb.result;
	}

	/** 结果码 1 表示成功。 */
	static void assertOk(BaseResponse response) {
		assertEquals(response.getResult().getMessage(), 1, response.getResult().getCode());
	}

	static void assertFails(BaseResponse response, String message) {
		assertEquals(-2, response.getResult().getCode());
		assertEquals(message, response.getResult().getMessage());
	}

	static String newPhone() {
		return String.valueOf(PHONE.incrementAndGet());
	}

	/** 以短信验证码注册一个新账号并把它设为当前会话，返回注册结果。 */
	static LoginResult register(String phone, String password, String name) {
		RequestManager rm = RequestManager.getInstance();
		rm.setSessionInfo(null);
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.sendAuthCode(cb, phone, 1)));
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.verifyAuthCode(cb, phone, StandInServer.lastSmsCode(phone), 1)));
		UserInfo info = new UserInfo();
		info.setNickname(name);
		LoginResult login = ServerCall.<LoginResult>call(cb -> rm.register(cb, info, password, phone));
		assertOk(login);
		rm.setSessionInfo(new SessionInfo(login.getUserInfo().getUserId(), login.getToken()));
		return login;
	}

	static SessionInfo session(LoginResult login) {
		return new SessionInfo(login.getUserInfo().getUserId(), login.getToken());
	}
}
