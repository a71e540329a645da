/*
 * Drives VideoLivingActivity under Robolectric against a server that both registered users share.
 * Usually one user waits for pairing while the other opens the screen, triggers its two surface
 * callbacks and lets the heartbeat ask for a partner. Call signals are posted to and polled from
 * queues keyed by user id, so connect() plays the callee by answering with ringing and then
 * accept. JUnit builds a fresh instance per test, so me, peer and current start null; the @After
 * method reads them to finish the screen, end the call on the process-wide chat manager and take
 * both users out of the waiting queue.
 */
package com.dorvimex.zz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.volley.VolleyError;
import com.dorvimex.app.ui.view.MatchDialog;
import com.dorvimex.standin.StandInServer;
import com.dorvimex.zz.R;
import com.dorvimex.zz.base.AppConstants;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.model.ReportReason;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.model.VideoChatResult;
import com.easemob.chat.EMChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * 视频速配：服务端配对、拨打与接听、通话中的倒计时、喜欢、不喜欢、举报与挂断。
 */
public class VideoLivingActivityTest extends ScreensTestBase {

	private UserInfo me;
	private UserInfo peer;
	private VideoLivingActivity current;

	private VideoLivingActivity start() {
		// setup() takes the activity through create, start and resume and makes it visible, so
		// findViewById works right after this returns.
		current = Robolectric.buildActivity(VideoLivingActivity.class).setup().get();
		return current;
	}

	/**
	 * Every data source reports a 1000 ms duration, so any prompt sound the activity plays can be
	 * prepared by the shadow media player.
	 */
	@Before
	public void playableSounds() {
		// 真机能播放内置的提示音；这里给所有数据源一份时长信息
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void hangUpLeftoverCall() {
		// 聊天服务是进程里的单例：关掉本测试的页面（挂断、注销监听），不留给下一个测试
		if (current != null && !current.isFinishing()) {
			// Skipped when a test already closed the screen, as closingHangsUp does.
			current.finish();
		}
		EMChatManager.getInstance().endCall();
		idle();
		// 两人都离开视频速配，不留在服务端的等待队列里
		for (UserInfo user : new UserInfo[] { me, peer }) {
			// peer stays null in tests that only register me, such as
			// networkErrorAsksToRetryOrLeave.
			if (user != null) {
				this.<EmptyResult>as(user, cb -> rm.endLiving(cb));
			}
		}
	}

	/** 应用资料里的换人时限与举报原因：登录时从服务端取来的那一份。 */
	private static UserProfile useProfile() {
		return MainApp.getInstance().getUserSession().getUserProfile();
	}

	/** me 打开视频速配；peer 已在服务端等待配对。 */
	private VideoLivingActivity openWithWaitingPeer() {
		me = register("小红", 2);
		peer = register("小明", 1);
		// peer asks the server first, so me's first request can be paired with a user who is
		// already waiting.
		this.<VideoChatResult>as(peer, cb -> rm.sendCallStatus(cb, 0, 3, 0, 1));
		login(me);
		useProfile();
		return surfacesReady(start());
	}

	/** 两块画面就绪（真机上由系统回调），再等下一次心跳向服务端要一位对象。 */
	private VideoLivingActivity surfacesReady(VideoLivingActivity activity) {
		// Both the local and the opposite surface must report created; the loop calls every
		// registered callback on each of the two.
		for (int id : new int[] { R.id.video_live_local_surcase_view, R.id.video_live_opposite_surface_view }) {
			SurfaceView view = (SurfaceView) activity.findViewById(id);
			for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceCreated(view.getHolder());
			}
		}
		// Advancing the main looper clock by the activity's own searchTimeoutMs lets the next
		// heartbeat fire without waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.searchTimeoutMs));
		return activity;
	}

	/** 等到 me 向 peer 拨出，再以 peer 的手机应答。 */
	private void connect(VideoLivingActivity activity) {
		// The check needs the partner to be peer specifically and calling set; an invite to anyone
		// else would not count.
		waitFor(() -> activity.peerUser != null && activity.peerUser.getUserId() == peer.getUserId() && activity.calling);
		List<String> signals = StandInServer.pollCallSignals(String.valueOf(peer.getUserId()));
		assertTrue(signals.toString(), signals.toString().contains("invite"));
		// ringing is sent before accept, in the order a callee's phone would send them.
		signal("ringing");
		signal("accept");
		waitFor(() -> activity.callState == 4);
	}

	private void signal(String kind) {
		// Each signal is posted to me's queue and names peer as sender, so the activity takes it
		// as coming from its paired user.
		StandInServer.sendCallSignal(String.valueOf(me.getUserId()),
				"{\"from\":\"" + peer.getUserId() + "\",\"kind\":\"" + kind + "\"}");
	}

	@Test
	public void serverPairsAndTheCallConnectsWithCountdown() {
		VideoLivingActivity activity = openWithWaitingPeer();
		connect(activity);
		int before = activity.countdownSec;
		// Two simulated seconds are enough for the countdown to drop at least once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(activity.countdownSec < before);
	}

	@Test
	public void mutualLikeOpensTheMatchDialog() {
		VideoLivingActivity activity = openWithWaitingPeer();
		connect(activity);
		// peer likes me on the server before me clicks, so me's click completes a mutual like.
		this.<VideoChatResult>as(peer, cb -> rm.sendCallStatus(cb, activity.sessionId, 1, me.getUserId(), 0));
		activity.findViewById(R.id.video_live_like_btn).performClick();
		waitFor(() -> activity.matchDialogShown);
		assertTrue(ShadowDialog.getLatestDialog() instanceof MatchDialog);
	}

	@Test
	public void theCalleesLikeAfterThePeersOpensTheMatchDialog() {
		me = loginNew("小红", 2);
		peer = register("小明", 1);
		login(me);
		useProfile();
		// me 找人时没有人在等，于是等着；peer 找人时配上 me，拨过来
		VideoLivingActivity activity = surfacesReady(start());
		// 服务端已把 me 排进等待（回了等待时轮播的头像），peer 才去找人
		waitFor(() -> activity.avatarUrls != null);
		VideoChatResult paired = this.<VideoChatResult>as(peer, cb -> rm.sendCallStatus(cb, 0, 3, 0, 1));
		// The server pairs peer with the already waiting me, and paired carries the chat id used
		// below.
		assertEquals(me.getUserId(), paired.getUserInfo().getUserId());
		// Here me is the callee, so only an invite reaches me's queue and the activity answers it
		// itself.
		signal("invite");
		waitFor(() -> activity.callState == 4);
		this.<VideoChatResult>as(peer, cb -> rm.sendCallStatus(cb, paired.getVideoChatId(), 1, me.getUserId(), 0));
		activity.findViewById(R.id.video_live_like_btn).performClick();
		waitFor(() -> activity.matchDialogShown);
		assertTrue(ShadowDialog.getLatestDialog() instanceof MatchDialog);
	}

	@Test
	public void dislikeEndsTheCallAndSearchesAgain() {
		VideoLivingActivity activity = openWithWaitingPeer();
		connect(activity);
		activity.findViewById(R.id.video_live_dislike_btn).performClick();
		// After dislike the test expects state 6, and peer's queue must hold an end signal.
		waitFor(() -> activity.callState == 6);
		assertTrue(StandInServer.pollCallSignals(String.valueOf(peer.getUserId())).toString().contains("end"));
	}

	@Test
	public void likeAfterThePeerEndedShowsTheServersMessage() {
		VideoLivingActivity activity = openWithWaitingPeer();
		connect(activity);
		// peer 已在服务端结束这次聊天，挂断的信令还没到
		this.<VideoChatResult>as(peer, cb -> rm.sendCallStatus(cb, activity.sessionId, 2, me.getUserId(), 0));
		activity.findViewById(R.id.video_live_like_btn).performClick();
		// The toast text is the message the server returns for the ended chat.
		waitFor(() -> "视频聊天已结束".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void reportUploadsTheSnapshotWithTheReason() throws Exception {
		VideoLivingActivity activity = openWithWaitingPeer();
		connect(activity);
		// Taken before the report click so its reasons match the list the dialog was built from.
		UserProfile profile = MainApp.getInstance().getUserSession().getUserProfile();
		activity.findViewById(R.id.video_live_bottom_report).performClick();
		assertNotNull(activity.reportDialog);
		// 摄像头截下的画面（真机上由 takePicture 写出）
		File shot = new File(AppConstants.PathConfig.REPORT_TEMP_DIR + "report.jpg");
		FileOutputStream out = new FileOutputStream(shot);
		out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
		out.close();
		List<ReportReason> reasons = profile.getReportReasons();
		// Chooses the first reason, passing position 0 and that reason's id as the item id.
		new VideoLivingItemClickListener(activity, reasons.size(), activity.peerUser, reasons).onItemClick(null, null, 0, reasons.get(0).getId());
		waitFor(() -> app.getString(R.string.video_live_dialog_report_success).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void incomingCallIsAnsweredAndACallWithoutCallerIsIgnored() {
		me = loginNew("小红", 2);
		peer = register("小明", 1);
		login(me);
		useProfile();
		VideoLivingActivity activity = start();
		// A video broadcast with no caller extra must not be answered.
		Intent noCaller = new Intent(EMChatManager.getInstance().getIncomingCallBroadcastAction()).putExtra("type", "video");
		app.sendBroadcast(noCaller);
		idle();
		assertFalse(activity.answered);

		// A real invite from peer then goes through the signal queue.
		StandInServer.sendCallSignal(String.valueOf(me.getUserId()), "{\"from\":\"" + peer.getUserId() + "\",\"kind\":\"invite\"}");
		// answered holds only until the call is accepted (state 4)
		waitFor(() -> activity.callState == 4);
		assertEquals(peer.getUserId(), activity.peerUser.getUserId());
		// The activity answers by sending accept to peer's queue.
		assertTrue(StandInServer.pollCallSignals(String.valueOf(peer.getUserId())).toString().contains("accept"));
	}

	@Test
	public void closingHangsUp() {
		VideoLivingActivity activity = openWithWaitingPeer();
		activity.findViewById(R.id.video_live_bottom_close_btn).performClick();
		// Waiting for isFinishing is enough; the @After method then skips finish().
		waitFor(activity::isFinishing);
	}

	@Test
	public void networkErrorAsksToRetryOrLeave() {
		me = loginNew("小红", 2);
		useProfile();
		VideoLivingActivity activity = start();
		// The error path is called directly with a bare VolleyError; the activity must respond
		// with a visible callDialog.
		new VideoLivingInfoCallback(activity, 3).onError(new VolleyError(), null);
		Dialog dialog = activity.callDialog;
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
	}

	@Test
	public void callFailsWhenTheChatServiceIsNotReady() {
		me = register("小红", 2);
		peer = register("小明", 1);
		this.<VideoChatResult>as(peer, cb -> rm.sendCallStatus(cb, 0, 3, 0, 1));
		login(me);
		useProfile();
		VideoLivingActivity activity = start();
		// Logout happens after start but before the surfaces are ready, so the call attempt meets
		// a logged-out chat service.
		EMChatManager.getInstance().logout();
		surfacesReady(activity);
		waitFor(() -> app.getString(R.string.video_live_tips_call_error).equals(ShadowToast.getTextOfLatestToast()));
		// A failed call attempt must leave calling false.
		assertFalse(activity.calling);
	}
}
