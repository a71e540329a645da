/*
 * Every interface method builds either a FormRequest from key-value pairs or a dedicated request
 * class. send then wraps it in an ApiVolleyRequest and adds it to the shared queue. The session
 * held here is copied into each request when the request is built, so setSessionInfo affects only
 * requests made afterwards. A small memory cache keyed by name plus class lets loadUserProfile
 * answer without the network. NetworkInitializer.init must run first, or every call fails at once.
 */
package com.dorvimex.zz.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.dorvimex.network.request.CachedDataRequest;
import com.dorvimex.network.request.CancelMatchRequest;
import com.dorvimex.network.request.QiniuTokenRequest;
import com.dorvimex.network.request.ChangePasswordRequest;
import com.dorvimex.network.request.RegisterAccountRequest;
import com.dorvimex.network.request.ReportRequest;
import com.dorvimex.network.request.ResetPasswordRequest;
import com.dorvimex.network.request.SendIdentifyCodeRequest;
import com.dorvimex.network.request.UpdateSettingsRequest;
import com.dorvimex.network.request.UpdateUserInfoRequest;
import com.dorvimex.network.request.ValidateIdentifyCodeRequest;
import com.dorvimex.network.request.ValidatePhoneNumRequest;
import com.dorvimex.network.request.VideoAutoChangeRequest;
import com.dorvimex.zz.base.ServerConfig;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.Account;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.model.LoginResult;
import com.dorvimex.zz.model.MatchListResult;
import com.dorvimex.zz.model.MatchStatusResult;
import com.dorvimex.zz.model.ReceiveState;
import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.model.SettingsInfo;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserInfoResult;
import com.dorvimex.zz.model.UserListResult;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.model.UserProfileResult;
import com.dorvimex.zz.model.VideoChatResult;
import com.dorvimex.zz.model.response.QiniuToken;
import com.dorvimex.zz.network.CryptoUtils;
import com.dorvimex.zz.network.api.ApiRequest;
import com.dorvimex.zz.util.PreferenceUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 与服务端的全部接口。每个接口是一次表单 POST 到 ServerConfig.SERVER_URL + COMMON_API_PATH，
 * 接口名作为 url 放在加密的 data 里；应答在主线程交给 BaseHttpCallback。
 */
public class RequestManager {

	private static final String PROFILE_CACHE_KEY = "user_profile";

	private static RequestManager instance;

	/**
	 * Keys are the cache name, '#', and the value class's full name: put("user_profile", p,
	 * UserProfile.class) stores under "user_profile#" followed by that class name. All access
	 * locks on the map.
	 */
	private final Map<String, Object> cache = new HashMap<String, Object>();
	private SessionInfo sessionInfo;

	/**
	 * Synchronized so that two threads cannot create two instances. The saved session is read only
	 * once, when the instance is created.
	 */
	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
			// A user who logged in before the app was restarted keeps the saved session.
			if (MainApp.getInstance() != null) {
				// If MainApp has no instance yet, the session stays null until setSessionInfo is
				// called, and requests fall back to credentials().
				instance.sessionInfo = PreferenceUtil.getSessionInfo(MainApp.getInstance());
			}
		}
		return instance;
	}

	public void setSessionInfo(SessionInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
	}

	/**
	 * 清掉内存里的缓存；clearDisk 为 true 时（退出登录）连同 Volley 的磁盘缓存一起清掉。
	 */
	public void cleanCache(boolean clearDisk) {
		synchronized (cache) {
			cache.clear();
		}
		RequestQueue queue = NetworkInitializer.getRequestQueue();
		// Skipped while the queue is null, so a call before NetworkInitializer.init clears only
		// memory.
		if (clearDisk && queue != null) {
			queue.getCache().clear();
		}
	}

	public void put(String cacheKey, Object value, Class<?> cls) {
		synchronized (cache) {
			cache.put(cacheKey + "#" + cls.getName(), value);
		}
	}

	/**
	 * 把原始 JSON 文本解析成 cls；文本为空或无法解析时返回 null。
	 */
	public Object fromJson(String json, Class<?> cls) {
		// Null or empty text is treated like unparsable text: both give null, as do Gson failures
		// below.
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return new Gson().fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	// ---- 账号 ----

	public void login(BaseHttpCallback<Account> callback, String phoneNum, String password) {
		send(form("login", Account.class, "phoneNum", phoneNum, "password", password), callback);
	}

	/**
	 * 激活登录时停用的账号（type 1），之后登录回应里的令牌才可用。
	 */
	public void relogin(BaseHttpCallback<EmptyResult> callback, UserInfo userInfo, int type) {
		// userInfo is sent as a nested JSON object produced by Gson, with its null fields left
		// out.
		send(form("relogin", EmptyResult.class, "userInfo", userInfo, "type", type), callback);
	}

	public void register(BaseHttpCallback<LoginResult> callback, UserInfo userInfo, String password, String phoneNum) {
		send(new RegisterAccountRequest("register", credentials(), userInfo, password, phoneNum), callback);
	}

	public void sendAuthCode(BaseHttpCallback<EmptyResult> callback, String phoneNum, int entrance) {
		send(new SendIdentifyCodeRequest("sendIdentifyCode", credentials(), phoneNum, entrance), callback);
	}

	public void verifyAuthCode(BaseHttpCallback<EmptyResult> callback, String phoneNum, String verifyCode, int entrance) {
		send(new ValidateIdentifyCodeRequest("validateIdentifyCode", credentials(), phoneNum, verifyCode, entrance), callback);
	}

	/**
	 * 检查手机号是否还能绑定（没有别的账号在用）。
	 */
	public void checkAccount(BaseHttpCallback<EmptyResult> callback, String phoneNum) {
		send(new ValidatePhoneNumRequest("validatePhoneNum", credentials(), phoneNum), callback);
	}

	/**
	 * ResetPasswordRequest 只带新密码；未登录时服务端靠手机号找到账号，所以把 phoneNum 加进 data。
	 */
	public void resetPassword(BaseHttpCallback<EmptyResult> callback, String phoneNum, String password) {
		// withKey decodes the finished data field, adds phoneNum and encodes it again. If that
		// fails, the request still goes out without phoneNum.
		send(withKey(new ResetPasswordRequest("resetPassword", credentials(), password), "phoneNum", phoneNum), callback);
	}

	public void revisePassword(BaseHttpCallback<EmptyResult> callback, String oldPwd, String pwd) {
		send(new ChangePasswordRequest("changePassword", credentials(), oldPwd, pwd), callback);
	}

	/**
	 * 账号状态：1 退出登录（下线），2 注销账号。
	 */
	public void updateStatus(BaseHttpCallback<EmptyResult> callback, int status) {
		send(form("updateStatus", EmptyResult.class, "status", status), callback);
	}

	// ---- 资料与设置 ----

	public void updateUserInfo(BaseHttpCallback<UserInfoResult> callback, UserInfo userInfo) {
		send(new UpdateUserInfoRequest("updateUserInfo", credentials(), userInfo), callback);
	}

	/**
	 * 当前用户的资料与设置。
	 */
	public void request(BaseHttpCallback<UserProfileResult> callback, Context context) {
		// Sends the userProfile interface with no targetId, which is the only difference from
		// fetchHistory below.
		send(form("userProfile", UserProfileResult.class), callback);
	}

	/**
	 * 另一个用户（会话对方）的资料。
	 */
	public void fetchHistory(BaseHttpCallback<UserProfileResult> callback, long userId) {
		send(form("userProfile", UserProfileResult.class, "targetId", userId), callback);
	}

	public void updateSettings(BaseHttpCallback<EmptyResult> callback, SettingsInfo settingsInfo) {
		send(new UpdateSettingsRequest("updateSettings", credentials(), settingsInfo), callback);
	}

	/**
	 * 应用的公共资料（人数、分享文字、举报原因等）；fromCache 为 true 且已缓存时直接回调缓存。
	 */
	public void loadUserProfile(BaseHttpCallback<UserProfile> callback, boolean fromCache) {
		Object cached;
		synchronized (cache) {
			cached = cache.get(PROFILE_CACHE_KEY + "#" + UserProfile.class.getName());
		}
		// The cache is read even when fromCache is false, but then ignored. A cache hit calls back
		// at once on the caller's thread, with no raw text.
		if (fromCache && cached != null) {
			callback.onResponse((UserProfile) cached, null);
			return;
		}
		// CachedDataRequest is given PROFILE_CACHE_KEY, the same name this method looks up above.
		send(new CachedDataRequest("appProfile", credentials(), PROFILE_CACHE_KEY), callback);
	}

	// ---- 卡片、喜欢与匹配 ----

	public void requestUsers(BaseHttpCallback<UserListResult> callback, int offset, int limit) {
		// offset and limit go into data as numbers beside the common fields, for example offset 20
		// and limit 10.
		send(form("userList", UserListResult.class, "offset", offset, "limit", limit), callback);
	}

	/**
	 * type 1 喜欢，其它为不喜欢；双方互相喜欢时 matchStatus 为 1。
	 */
	public void likeUser(BaseHttpCallback<MatchStatusResult> callback, long userId, int type) {
		send(form("like", MatchStatusResult.class, "userId", userId, "type", type), callback);
	}

	public void loadMatchList(BaseHttpCallback<MatchListResult> callback, int offset, int limit) {
		send(form("matchList", MatchListResult.class, "offset", offset, "limit", limit), callback);
	}

	public void cancelMatch(BaseHttpCallback<EmptyResult> callback, long userId) {
		send(form("cancelMatch", EmptyResult.class, "userId", userId), callback);
	}

	/**
	 * 删除与该用户的会话（对方的回复）。
	 */
	public void deleteReply(BaseHttpCallback<EmptyResult> callback, long userId) {
		send(form("deleteReply", EmptyResult.class, "userId", userId), callback);
	}

	/**
	 * 能否接收该用户的消息（双方仍在匹配中）。
	 */
	public void getReceiveState(BaseHttpCallback<ReceiveState> callback, long userId) {
		send(form("receiveState", ReceiveState.class, "userId", userId), callback);
	}

	/**
	 * screenUrl 为 null 时不带截图。
	 */
	public void reportUser(BaseHttpCallback<EmptyResult> callback, int reasonId, int type, String reason, long userId, String screenUrl) {
		send(new ReportRequest("report", credentials(), reasonId, type, reason, userId, screenUrl), callback);
	}

	/**
	 * 分享计数：sty 为分享来源（1 左侧菜单，2 个人资料，3 卡片或视频），type 为分享渠道 1-4。
	 */
	public void sendCallResult(BaseHttpCallback<EmptyResult> callback, int sty, int type) {
		// The share interface is sent through CancelMatchRequest, with sty and type as its two
		// values.
		send(new CancelMatchRequest("share", credentials(), sty, type), callback);
	}

	// ---- 视频聊天 ----

	/**
	 * type 1 喜欢对方，2 不喜欢（结束），3 换下一位。
	 */
	public void sendCallStatus(BaseHttpCallback<VideoChatResult> callback, long videoChatId, int type, long userId, int entrance) {
		send(new VideoAutoChangeRequest("videoChat", credentials(), videoChatId, type, userId, entrance), callback);
	}

	public void endLiving(BaseHttpCallback<EmptyResult> callback) {
		send(form("endLiving", EmptyResult.class), callback);
	}

	// ---- 上传 ----

	/**
	 * 上传凭证（token 与上传地址），供 UploadManager 上传文件。
	 */
	public void requestUploadToken(BaseHttpCallback<QiniuToken> callback) {
		send(new QiniuTokenRequest("uploadToken", credentials()), callback);
	}

	// ---- 发送 ----

	private SessionInfo credentials() {
		// The field is read once, so the null check and the return see the same value even if
		// setSessionInfo runs in between.
		SessionInfo info = sessionInfo;
		// With no session, requests still go out, carrying user id 0.
		return info != null ? info : new SessionInfo(0L, "");
	}

	private <T> FormRequest<T> form(String url, Class<T> resultClass, Object... keyValues) {
		return new FormRequest<T>(url, credentials(), resultClass, keyValues);
	}

	/**
	 * Wraps a built request so one extra key can be added to its encoded data without a new
	 * request class; parsing passes through unchanged.
	 */
	private static <T> ApiRequest<T> withKey(final ApiRequest<T> request, final String key, final Object value) {
		return new ApiRequest<T>() {
			@Override
			public com.android.volley.Response<T> parseResponse(com.android.volley.NetworkResponse response) {
				return request.parseResponse(response);
			}

			@Override
			public Map<String, String> getParams() {
				// The map returned by the inner request is changed in place, so it must be
				// mutable.
				Map<String, String> params = request.getParams();
				try {
					// Reverses CryptoUtils.encrypt. Any failure here or in put leaves params as
					// the inner request built them.
					JSONObject data = new JSONObject(CryptoUtils.decrypt(params.get("data")));
					data.put(key, value);
					params.put("data", CryptoUtils.encrypt(data.toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return params;
			}
		};
	}

	private <T> void send(ApiRequest<T> request, BaseHttpCallback<T> callback) {
		RequestQueue queue = NetworkInitializer.getRequestQueue();
		if (queue == null) {
			// Reported at once on the calling thread, not through Volley, and with no raw text.
			callback.onError(new VolleyError("request queue not initialized"), null);
			return;
		}
		// Appending the current time in milliseconds makes each request's URL differ from the
		// last; the interface name itself travels inside data.
		String url = ServerConfig.SERVER_URL + ServerConfig.COMMON_API_PATH + System.currentTimeMillis();
		// Because the queue has a single network thread, requests added here reach the server in
		// the order send was called.
		queue.add(new ApiVolleyRequest<T>(url, request, callback));
	}
}
