package com.dorvimex.zz.net;

import static com.dorvimex.zz.net.ServerCall.assertFails;
import static com.dorvimex.zz.net.ServerCall.assertOk;
import static com.dorvimex.zz.net.ServerCall.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvimex.standin.StandInServer;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * RequestManager 对替身服务端的各类调用（每类一次），以及回调要处理的错误路径。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManagerTest {

	private final RequestManager rm = RequestManager.getInstance();

	@Before
	public void setUp() {
		ServerCall.setUp();
	}

	@Test
	public void loginWithRegisteredPasswordAndRejectWrongOne() {
		String phone = ServerCall.newPhone();
		LoginResult reg = ServerCall.register(phone, "pw1", "小明");
		assertTrue(reg.getUserInfo().getUserId() > 0);

		assertFails(ServerCall.<Account>call(cb -> rm.login(cb, phone, "bad")), "手机号或密码错误");
		Account account = ServerCall.<Account>call(cb -> rm.login(cb, phone, "pw1"));
		assertOk(account);
		assertEquals(0, account.getStatus());
		assertEquals(reg.getUserInfo().getUserId(), account.getUserId());
	}

	@Test
	public void wrongSmsCodeIsRejected() {
		String phone = ServerCall.newPhone();
		rm.setSessionInfo(null);
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.sendAuthCode(cb, phone, 1)));
		String wrong = StandInServer.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
		assertFails(ServerCall.<EmptyResult>call(cb -> rm.verifyAuthCode(cb, phone, wrong, 1)), "验证码错误");
	}

	@Test
	public void unknownSessionIsRejected() {
		rm.setSessionInfo(new SessionInfo(1L, "unknown"));
		assertFails(ServerCall.<UserListResult>call(cb -> rm.requestUsers(cb, 0, 30)), "登录已失效，请重新登录");
	}

	@Test
	public void resetAndChangePassword() {
		String phone = ServerCall.newPhone();
		ServerCall.register(phone, "old", "甲");
		assertFails(ServerCall.<EmptyResult>call(cb -> rm.revisePassword(cb, "nope", "new")), "原密码错误");
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.revisePassword(cb, "old", "new")));

		rm.setSessionInfo(null);
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.sendAuthCode(cb, phone, 2)));
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.verifyAuthCode(cb, phone, StandInServer.lastSmsCode(phone), 2)));
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.resetPassword(cb, phone, "reset")));
		assertFails(ServerCall.<Account>call(cb -> rm.login(cb, phone, "new")), "手机号或密码错误");
		assertOk(ServerCall.<Account>call(cb -> rm.login(cb, phone, "reset")));
	}

	@Test
	public void deletedAccountIsActivatedByRelogin() {
		String phone = ServerCall.newPhone();
		ServerCall.register(phone, "pw", "乙");
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.updateStatus(cb, 2)));

		Account account = ServerCall.<Account>call(cb -> rm.login(cb, phone, "pw"));
		assertEquals(1, account.getStatus());
		rm.setSessionInfo(new SessionInfo(account.getUserId(), account.getAccessToken()));
		assertFails(ServerCall.<UserProfileResult>call(cb -> rm.request(cb, RuntimeEnvironment.getApplication())),
				"登录已失效，请重新登录");
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.relogin(cb, account.getUserInfo(), 1)));
		assertOk(ServerCall.<UserProfileResult>call(cb -> rm.request(cb, RuntimeEnvironment.getApplication())));
	}

	@Test
	public void profileSettingsAndPhone() {
		LoginResult other = ServerCall.register(ServerCall.newPhone(), "pw", "丙");
		String otherPhone = other.getUserInfo().getPhone();
		LoginResult me = ServerCall.register(ServerCall.newPhone(), "pw", "丁");

		UserInfo info = me.getUserInfo();
		info.setNickname("新名字");
		UserInfoResult updated = ServerCall.<UserInfoResult>call(cb -> rm.updateUserInfo(cb, info));
		assertEquals("新名字", updated.getUserInfo().getNickname());

		SettingsInfo settings = new SettingsInfo();
		settings.setMaxAge(30);
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.updateSettings(cb, settings)));
		UserProfileResult mine = ServerCall.<UserProfileResult>call(cb -> rm.request(cb, RuntimeEnvironment.getApplication()));
		assertEquals("新名字", mine.getUserInfo().getNickname());
		assertEquals(30, mine.getSetInfo().getMaxAge());

		UserProfileResult theirs = ServerCall.<UserProfileResult>call(cb -> rm.fetchHistory(cb, other.getUserInfo().getUserId()));
		assertEquals("丙", theirs.getUserInfo().getNickname());
		assertFails(ServerCall.<EmptyResult>call(cb -> rm.checkAccount(cb, otherPhone)), "该手机号已注册");
		// 换绑手机号：新号码验证通过后即为账号的手机号
		String newPhone = ServerCall.newPhone();
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.checkAccount(cb, newPhone)));
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.sendAuthCode(cb, newPhone, 3)));
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.verifyAuthCode(cb, newPhone, StandInServer.lastSmsCode(newPhone), 3)));
		assertEquals(newPhone, ServerCall.<UserProfileResult>call(cb -> rm.request(cb, RuntimeEnvironment.getApplication())).getUserInfo().getPhone());

		UserProfile app = ServerCall.<UserProfile>call(cb -> rm.loadUserProfile(cb, false));
		assertTrue(app.getPeopleCount() >= 2);
	}

	@Test
	public void mutualLikeMatchesBothAndQueuesPush() {
		LoginResult a = ServerCall.register(ServerCall.newPhone(), "pw", "A");
		LoginResult b = ServerCall.register(ServerCall.newPhone(), "pw", "B");
		long aId = a.getUserInfo().getUserId();
		long bId = b.getUserInfo().getUserId();
		UserInfo withClient = b.getUserInfo();
		withClient.setClientId("cid-" + bId);
		ServerCall.<UserInfoResult>call(cb -> rm.updateUserInfo(cb, withClient));

		// B 的卡片里有 A、没有自己；喜欢过的人不再出现
		UserListResult list = ServerCall.<UserListResult>call(cb -> rm.requestUsers(cb, 0, 1000));
		assertTrue(contains(list, aId));
		assertFalse(contains(list, bId));
		assertEquals(0, ServerCall.<MatchStatusResult>call(cb -> rm.likeUser(cb, aId, 1)).getMatchStatus());
		assertFalse(contains(ServerCall.<UserListResult>call(cb -> rm.requestUsers(cb, 0, 1000)), aId));
		assertEquals(0, ServerCall.<ReceiveState>call(cb -> rm.getReceiveState(cb, aId)).getCanReceive());

		// A 也喜欢 B：双方匹配，B 收到一条推送
		rm.setSessionInfo(ServerCall.session(a));
		assertEquals(1, ServerCall.<MatchStatusResult>call(cb -> rm.likeUser(cb, bId, 1)).getMatchStatus());
		assertEquals(1, StandInServer.pollPushes("cid-" + bId).size());
		MatchListResult matches = ServerCall.<MatchListResult>call(cb -> rm.loadMatchList(cb, 0, 10));
		assertEquals(1, matches.getCount());
		assertEquals(bId, matches.getMatchInfos().get(0).getUserInfo().getUserId());
		assertEquals(1, ServerCall.<ReceiveState>call(cb -> rm.getReceiveState(cb, bId)).getCanReceive());

		assertOk(ServerCall.<EmptyResult>call(cb -> rm.cancelMatch(cb, bId)));
		assertEquals(0, ServerCall.<MatchListResult>call(cb -> rm.loadMatchList(cb, 0, 10)).getCount());
		assertFails(ServerCall.<EmptyResult>call(cb -> rm.deleteReply(cb, bId)), "会话不存在");
	}

	@Test
	public void videoChatPairsWaitingUsersAndMatchesOnMutualLike() {
		LoginResult a = ServerCall.register(ServerCall.newPhone(), "pw", "甲");
		VideoChatResult waiting = ServerCall.<VideoChatResult>call(cb -> rm.sendCallStatus(cb, 0, 3, 0, 1));
		LoginResult b = ServerCall.register(ServerCall.newPhone(), "pw", "乙");
		long aId = a.getUserInfo().getUserId();
		VideoChatResult paired = ServerCall.<VideoChatResult>call(cb -> rm.sendCallStatus(cb, 0, 3, 0, 1));
		long chatId = paired.getVideoChatId();
		assertNotEquals(0, chatId);

		assertEquals(aId, paired.getUserInfo().getUserId());
		long bId = b.getUserInfo().getUserId();
		rm.setSessionInfo(ServerCall.session(a));
		VideoChatResult forA = ServerCall.<VideoChatResult>call(cb -> rm.sendCallStatus(cb, waiting.getVideoChatId(), 3, 0, 1));
		assertEquals(chatId, forA.getVideoChatId());
		assertEquals(bId, forA.getUserInfo().getUserId());
		assertEquals(0, ServerCall.<VideoChatResult>call(cb -> rm.sendCallStatus(cb, chatId, 1, bId, 1)).getMatchStatus());

		rm.setSessionInfo(ServerCall.session(b));
		assertEquals(1, ServerCall.<VideoChatResult>call(cb -> rm.sendCallStatus(cb, chatId, 1, aId, 1)).getMatchStatus());
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.endLiving(cb)));
		assertFails(ServerCall.<VideoChatResult>call(cb -> rm.sendCallStatus(cb, chatId, 2, aId, 1)), "视频聊天已结束");
	}

	@Test
	public void reportAndShareCount() {
		LoginResult other = ServerCall.register(ServerCall.newPhone(), "pw", "被举报");
		ServerCall.register(ServerCall.newPhone(), "pw", "举报人");
		long otherId = other.getUserInfo().getUserId();
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.reportUser(cb, 1, 3, "骚扰", otherId, "http://shot")));
		assertFails(ServerCall.<EmptyResult>call(cb -> rm.reportUser(cb, 1, 2, "骚扰", -5L, null)), "用户不存在");
		assertOk(ServerCall.<EmptyResult>call(cb -> rm.sendCallResult(cb, 3, 1)));
	}

	private static boolean contains(UserListResult list, long userId) {
		for (UserInfo u : list.getUserInfos()) {
			if (u.getUserId() == userId) {
				return true;
			}
		}
		return false;
	}
}
