/*
 * Runs a full-screen random video match: it searches for a partner, places or answers a video call
 * through the chat SDK, and lets the user like, dislike, report or hang up. onCreate loads the
 * local user, registers the call and headset receivers, creates the handler and registers it with
 * MessageDispatcher, then binds views; bindViews sets up the video call only when a local user
 * exists. The integer callState moves from IDLE to WAITING once both surfaces exist, and it gates
 * makeCall, answerCall and sendFeedback. finish undoes the setup: it stops pending messages and
 * runnables, ends the call, detaches listeners, restores audio and releases the wake lock.
 */
package com.dorvimex.zz.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMVideoCallHelper;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.R;
import com.dorvimex.zz.base.AppConstants;
import com.dorvimex.zz.base.BaseActivity;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.ReportReason;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.app.ui.view.MatchDialog;
import com.dorvimex.zz.util.Logger;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.util.UploadManager;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.app.videolive.CallReceiver;
import com.dorvimex.app.videolive.VideoCallController;
import com.dorvimex.zz.view.widget.RoundRectImageView;

import java.io.File;
import java.util.List;

/**
 * 视频直播Activity
 * 
 */
public class VideoLivingActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = VideoLivingActivity.class
			.getSimpleName();
	/**
	 * Handler message codes; finish removes all four so none is delivered after the activity
	 * closes.
	 */
	private static final int MSG_COUNTDOWN = 1000;
	private static final int MSG_SEARCH_TIMEOUT = 1001;
	private static final int MSG_CALL_TIMEOUT = 1002;
	private static final int MSG_REFRESH_TIMER = 1003;

	/**
	 * Values of layoutMode: SCREEN_SMALL shrinks the local preview into the top-right corner and
	 * shows the like and dislike controls, while SCREEN_FULL makes it fill the screen during the
	 * search.
	 */
	private static final int SCREEN_SMALL = 1;
	private static final int SCREEN_FULL = 2;

	// 网络请求/通话各个阶段的状态
	private static final int STATE_IDLE = 0;
	/**
	 * The surface callbacks move IDLE to WAITING. makeCall accepts WAITING or OUTGOING, answerCall
	 * accepts only INCOMING, and sendFeedback does nothing in CONNECTING, INCOMING or REPORTING.
	 */
	private static final int STATE_WAITING = 1;
	private static final int STATE_INCOMING = 2;
	private static final int STATE_CONNECTING = 3;
	private static final int STATE_CONNECTED = 4;
	private static final int STATE_REPORTING = 5;
	private static final int STATE_OUTGOING = 6;

	// 视频宽高比为4:3
	private static final int VIDEO_ASPECT_WIDTH = 640;
	private static final int VIDEO_ASPECT_HEIGHT = 480;

	private static final int ONE_SECOND_MS = 1000;
	private static final int TWO_SECONDS_MS = 2000;
	/**
	 * Passed to EMVideoCallHelper.setVideoBitrate in initVideoCall.
	 */
	private static final int VIDEO_BITRATE = 350;

	private SurfaceView localSurfaceView;
	private SurfaceHolder localHolder;
	private LocalSurfaceCallback localCallback;

	private SurfaceView remoteSurfaceView;
	private SurfaceHolder remoteHolder;
	private OppositeSurfaceCallback remoteCallback;

	private RoundRectImageView avatarView;
	TextView tipsView;
	private ImageView closeButton;
	private ImageView reportButton;
	private TextView bottomTips;
	private TextView searchTips;
	View loadingView;
	private LinearLayout manipulateLayout;
	private ImageView likeButton;
	private ImageView dislikeButton;
	UserInfo selfUser;
	UserInfo peerUser;
	private View avatarLoading;
	AudioManager audioManager;
	Dialog permissionDialog;
	Dialog closeWaitDialog;
	private RelativeLayout surfaceLayout;

	private CallReceiver callReceiver;
	private BroadcastReceiver headsetReceiver;
	private EMCallStateChangeListener callStateListener;
	private EMVideoCallHelper videoCallHelper;
	Dialog reportDialog;
	VideoCallController videoCallController;
	long sessionId;

	private MatchDialog matchDialog;
	private TextView likeTips;
	/**
	 * answered and calling guard answerCall and makeCall: while either flag is set, neither method
	 * calls the SDK.
	 */
	boolean answered = false;
	boolean calling = false;
	/**
	 * Call stage, one of the STATE_* values. STATE_REPORTING is also used as the "call already
	 * ended" marker by endCall and finish.
	 */
	int callState = STATE_IDLE;
	/**
	 * Counts surfaceCreated calls from both surface callbacks; reaching exactly 2 while IDLE means
	 * both surfaces exist.
	 */
	private int surfaceReadyCount = 0;
	Runnable tickRunnable;
	Runnable timeoutRunnable;
	Runnable startCallRunnable;
	/**
	 * Both timeouts default to 15 s, and initVideoCall replaces them from the user profile when
	 * one is available.
	 */
	int searchTimeoutMs = 15000;
	private int searchTimeoutSec = 15;
	int countdownSec = searchTimeoutSec;
	/**
	 * Avatar URLs shown in turn by showNextAvatar; avatarIndex is the next one to load.
	 */
	String[] avatarUrls;
	int avatarIndex = 0;
	Handler handler;
	/**
	 * -1 means no back press has been seen yet.
	 */
	private long lastBackTime = -1;
	int layoutMode = SCREEN_FULL;
	private PowerManager.WakeLock wakeLock = null;
	boolean matchDialogShown = false;
	boolean reported = false;
	/**
	 * Collects image requests so that finish can cancel every pending load.
	 */
	private ImageRequestHolder imageTaskGroup = new ImageRequestHolder();
	int callType = 1;
	/**
	 * Set by registerReceivers and cleared by unregisterReceivers, so the receivers are
	 * unregistered at most once per registration.
	 */
	private boolean receiversRegistered = false;
	Dialog callDialog;
	Dialog answerDialog;
	MediaPlayer matchPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(
				R.drawable.transparent_bg_fifty);
		hideSystemUi();
		setContentView(R.layout.video_live_activity_layout);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 获取用户信息
		Gson gson = new Gson();
		// Gson returns null for the empty default, so a missing preference falls back to the
		// session's user, which is then serialised back into the preference.
		String userStr = PreferenceUtil.getString(this,
				"login_success_user_info", "");
		selfUser = gson.fromJson(userStr, UserInfo.class);
		if (selfUser == null) {
			if (MainApp.getInstance().getUserSession() != null
					&& MainApp.getInstance().getUserSession().getUserInfo() != null) {
				selfUser = MainApp.getInstance().getUserSession().getUserInfo();
			}
			userStr = gson.toJson(selfUser, UserInfo.class);
			PreferenceUtil.putString(this, "login_success_user_info", userStr);
		}
		// The handler must exist before bindViews, because bindViews calls initVideoCall, which
		// posts runnables to it.
		registerReceivers();
		initHandler();
		bindViews();
		// Keeps the screen on for the whole session; finish releases the lock.
		acquireWakeLock();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the flags each time the window regains focus, such as after a dialog is
		// dismissed.
		if (hasFocus) {
			hideSystemUi();
		}
	}

	/**
	 * 隐藏系统状态栏及导航栏
	 */
	public void hideSystemUi() {
		int flag = 0;
		// IMMERSIVE_STICKY exists only from API 19, so older versions use LOW_PROFILE instead.
		if (Build.VERSION.SDK_INT >= 19) {
			flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		} else {
			flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		this.getWindow().getDecorView().setSystemUiVisibility(flag);
	}

	/**
	 * Handler初始化
	 */
	private void initHandler() {
		// Handler messages go to VideoLivingHandlerCallback; registering with MessageDispatcher
		// lets app-wide messages reach this screen, and both finish and onDestroy unregister it.
		handler = new Handler(new VideoLivingHandlerCallback(this));
		MessageDispatcher.getInstance().registerHandler(handler);
	}

	/**
	 * 接听电话
	 */
	protected void answerCall() {
		// Only an incoming call that has been neither answered nor dialled is answered. On success
		// the controller is marked active; on an exception answered stays false and a toast is
		// shown.
		if (callState == STATE_INCOMING) {
			if (!answered && !calling) {
				try {
					Logger.error("xlt", "接听电话前");
					EMChatManager.getInstance().answerCall();
					Logger.error("xlt", "接听电话后");
					answered = true;
					videoCallController.setCallActive(true);
				} catch (Exception e) {
					e.printStackTrace();
					answered = false;
					ToastUtil.showToast(VideoLivingActivity.this,
							getString(R.string.video_live_tips_answer_error),
							Toast.LENGTH_SHORT);
				}
			}
		}
	}

	/**
	 * 根据布局模式切换本地视频画面尺寸
	 */
	final void updateLayoutForMode() {
		// Both modes first reset the like and dislike buttons to their unpressed artwork and hide
		// the like tip.
		likeButton
				.setBackgroundResource(R.drawable.match_photo_buttons_like);
		dislikeButton
				.setBackgroundResource(R.drawable.match_photo_buttons_dislike);
		likeTips.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) localSurfaceView
				.getLayoutParams();
		if (layoutMode == SCREEN_SMALL) {
			// Small mode: the local preview becomes 102 by 134 dp, pinned to the top-right corner
			// with 12 dp margins.
			lp.topMargin = ScreenUtil.dpToPx(12.0F);
			lp.rightMargin = ScreenUtil.dpToPx(12.0F);
			lp.width = ScreenUtil.dpToPx(102.0F);
			lp.height = ScreenUtil.dpToPx(134.0F);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			manipulateLayout.setVisibility(View.VISIBLE);
			reportButton.setVisibility(View.VISIBLE);
			tipsView.setVisibility(View.GONE);
			avatarView.setVisibility(View.GONE);
			avatarLoading.setVisibility(View.GONE);
			bottomTips.setText("15" + getString(R.string.video_living_change_tips));
			bottomTips.setVisibility(View.VISIBLE);
			manipulateLayout.setVisibility(View.VISIBLE);
			reportButton.setVisibility(View.VISIBLE);
			searchTips.setVisibility(View.GONE);
		} else if (layoutMode == SCREEN_FULL) {
			// Full mode: the local preview takes the whole screen, and the countdown restarts from
			// searchTimeoutSec.
			lp.width = ScreenUtil.getScreenWidth(this);
			lp.height = ScreenUtil.getScreenHeight(this);
			lp.topMargin = 0;
			lp.rightMargin = 0;
			avatarView.setVisibility(View.VISIBLE);
			avatarLoading.setVisibility(View.VISIBLE);
			bottomTips.setVisibility(View.GONE);
			manipulateLayout.setVisibility(View.GONE);
			reportButton.setVisibility(View.GONE);
			searchTips.setVisibility(View.VISIBLE);
			countdownSec = searchTimeoutSec;
		}
		localSurfaceView.setLayoutParams(lp);
	}

	/**
	 * 视频通话拨号
	 */
	protected void makeCall() {
		// The peer's numeric id is turned into a string and used as the call target. Only
		// EMServiceNotReadyException is caught; it clears calling, shows a toast and reports the
		// error to analytics.
		if (peerUser != null
				&& (callState == STATE_WAITING || callState == STATE_OUTGOING)) {
			if (!calling && !answered) {
				try {
					EMChatManager.getInstance().makeVideoCall(
							peerUser.getUserId() + "");
					Logger.error("xlt", "拨打电话");
					calling = true;
					videoCallController.setCallActive(true);
				} catch (EMServiceNotReadyException e) {
					e.printStackTrace();
					calling = false;
					ToastUtil.showToast(VideoLivingActivity.this,
							getString(R.string.video_live_tips_call_error),
							Toast.LENGTH_SHORT);
					MobclickAgent.reportError(this, e);
				}
			}
		}
	}

	/**
	 * 注销来电监听及耳机状态监听
	 */
	private void unregisterReceivers() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// the flag prevents.
		if (receiversRegistered) {
			if (callReceiver != null) {
				unregisterReceiver(callReceiver);
			}
			if (headsetReceiver != null) {
				unregisterReceiver(headsetReceiver);
			}
			receiversRegistered = false;
		}
	}

	/**
	 * 注册来电监听及耳机状态监听
	 */
	private void registerReceivers() {
		// The incoming-call action comes from the chat SDK, so callReceiver receives its call
		// broadcasts.
		IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance()
				.getIncomingCallBroadcastAction());
		// callReceiver is reused if it already exists, while a new HeadsetReceiver is created on
		// each registration.
		if (callReceiver == null) {
			callReceiver = new CallReceiver();
		}
		headsetReceiver = new HeadsetReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(callReceiver, callFilter);
		registerReceiver(headsetReceiver, filter);
		receiversRegistered = true;
	}

	/**
	 * 绑定UI控件
	 */
	private void bindViews() {
		localSurfaceView = (SurfaceView) findViewById(R.id.video_live_local_surcase_view);
		remoteSurfaceView = (SurfaceView) findViewById(R.id.video_live_opposite_surface_view);
		tipsView = (TextView) findViewById(R.id.video_live_tips);
		closeButton = (ImageView) findViewById(R.id.video_live_bottom_close_btn);
		reportButton = (ImageView) findViewById(R.id.video_live_bottom_report);
		bottomTips = (TextView) findViewById(R.id.video_live_bottom_tips);
		avatarView = (RoundRectImageView) findViewById(R.id.video_live_image_view);
		avatarLoading = findViewById(R.id.video_live_image_view_loading);
		manipulateLayout = (LinearLayout) findViewById(R.id.video_live_manipulate_layout);
		likeButton = (ImageView) findViewById(R.id.video_live_like_btn);
		dislikeButton = (ImageView) findViewById(R.id.video_live_dislike_btn);
		loadingView = findViewById(R.id.video_live_loading_view);
		surfaceLayout = (RelativeLayout) findViewById(R.id.video_live_surface_layout);
		likeTips = (TextView) findViewById(R.id.video_live_like_tips);
		searchTips = (TextView) findViewById(R.id.video_live_search_tips);
		reportButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
		dislikeButton.setOnClickListener(this);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceLayout
				.getLayoutParams();
		// The surface area is as wide as the screen and taller than it is wide in a 640:480 ratio.
		// For example, a 720 px screen gives 720 * 640 / 480 = 960 px.
		lp.width = ScreenUtil.getScreenWidth(this);
		lp.height = lp.width * VIDEO_ASPECT_WIDTH / VIDEO_ASPECT_HEIGHT;
		surfaceLayout.setLayoutParams(lp);
		// 初始化视频通话
		if (selfUser != null) {
			initVideoCall();
		}
	}

	/**
	 * 初始化视频通话
	 */
	private void initVideoCall() {
		// The profile values replace the 15 s defaults only when both a session and a profile
		// exist.
		if (MainApp.getInstance().getUserSession() != null
				&& MainApp.getInstance().getUserSession().getUserProfile() != null) {
			// The timeout in milliseconds and the countdown in seconds both come from the
			// profile's search timeout, given in seconds.
			searchTimeoutMs = MainApp
					.getInstance().getUserSession().getUserProfile()
					.getSearchTimeout()
					* ONE_SECOND_MS;
			searchTimeoutSec = MainApp
					.getInstance().getUserSession().getUserProfile()
					.getSearchTimeout();
			countdownSec = searchTimeoutSec;
		}
		// Replaces the placeholder text "value" in the tip with countdownSec; for example, 20 puts
		// 20 in its place.
		String sTips = getString(R.string.video_living_search_tips).replaceAll(
				"value", "" + countdownSec);
		tipsView.setText(sTips);
		tipsView.setVisibility(View.VISIBLE);
		avatarView.setVisibility(View.VISIBLE);
		avatarLoading.setVisibility(View.VISIBLE);
		bottomTips.setVisibility(View.GONE);
		// HideViewRunnable always runs after 15000 ms, independent of searchTimeoutMs.
		handler.postDelayed(new HideViewRunnable(this), 15000L);
		// Places the local preview surface above the remote surface so both are visible.
		localSurfaceView.setZOrderMediaOverlay(true);
		localHolder = localSurfaceView.getHolder();
		videoCallHelper = EMVideoCallHelper.getInstance();
		videoCallController = new VideoCallController(videoCallHelper,
				localHolder, this);
		videoCallController
				.setControlCallback(new VideoLivingControlListener(this));
		remoteHolder = remoteSurfaceView.getHolder();
		videoCallHelper.setSurfaceView(remoteSurfaceView);
		localCallback = new LocalSurfaceCallback();
		// The surfaceCreated callbacks of these two holders drive the change from IDLE to WAITING.
		localHolder.addCallback(localCallback);
		remoteCallback = new OppositeSurfaceCallback();
		remoteHolder.addCallback(remoteCallback);
		EMVideoCallHelper.getInstance().setVideoBitrate(VIDEO_BITRATE);
		registerCallStateListener();
		// startCallRunnable and tickRunnable are posted now; timeoutRunnable is only created here,
		// and endCall and finish remove it if it is pending.
		startCallRunnable = new HeartbeatRunnable(this);
		handler.post(startCallRunnable);
		timeoutRunnable = new TimerTickRunnable(this);
		tickRunnable = new PeriodicCheckRunnable(this);
		handler.post(tickRunnable);
		// Applies the starting layoutMode, SCREEN_FULL, to the local preview.
		updateLayoutForMode();
	}

	/**
	 * 注册通话状态监听
	 */
	private void registerCallStateListener() {
		callStateListener = new VideoLivingCallStateListener(
				VideoLivingActivity.this);
		EMChatManager.getInstance().addVoiceCallStateChangeListener(
				callStateListener);
	}

	/**
	 * 屏幕常亮设置
	 */
	private void acquireWakeLock() {
		// The lock is created once; FULL_WAKE_LOCK keeps the screen bright and
		// ACQUIRE_CAUSES_WAKEUP turns it on when acquired.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, VideoLivingActivity.class
					.getSimpleName());
			wakeLock.acquire();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_live_bottom_close_btn:
			// 关闭视频通话
			hangUp();
			break;
		case R.id.video_live_bottom_report:
			// 举报视频对方
			File destDir = new File(AppConstants.PathConfig.REPORT_TEMP_DIR);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			videoCallHelper.takePicture(AppConstants.PathConfig.REPORT_TEMP_DIR
					+ "report.jpg");
			// The peer is copied to a local so that the dialog's listeners keep this peer even if
			// peerUser changes later.
			UserInfo peer = this.peerUser;
			if (peer != null) {
				reported = true;
				UserProfile profile = MainApp.getInstance().getUserSession()
						.getUserProfile();
				// reported is set before this check, so it is true even when the profile has no
				// reasons and no dialog is built. defIndx equals the reason count, one past the
				// last index.
				if (profile != null && profile.getReportReasons() != null) {
					List<ReportReason> reasons = profile.getReportReasons();
					final int defIndx = reasons.size();
					reportDialog = DialogHelper.createListDialog(this,
							getString(R.string.video_live_dialog_report_title),
							getString(R.string.custom_dialog_cancel), reasons,
							new VideoLivingItemClickListener(this, defIndx,
									peer, reasons),
							new VideoLivingShareClickListener(this));
					reportDialog
							.setOnCancelListener(new VideoLivingCancelListener(
									this));
				}
			}
			break;
		case R.id.video_live_dislike_btn:
			// 不喜欢对方
			if (callState == STATE_CONNECTED) {
				dislikeButton
						.setBackgroundResource(R.drawable.match_photo_buttons_dislike_pressed);
				sendFeedback(2);
			}
			break;
		case R.id.video_live_like_btn:
			// 喜欢对方
			if (callState == STATE_CONNECTED) {
				likeTips.setVisibility(View.VISIBLE);
				likeButton
						.setBackgroundResource(R.drawable.match_photo_buttons_like_pressed);
				sendFeedback(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 上传被举报人照片
	 */
	final void uploadReport(final int reasonId, final String reason,
			final UserInfo peer) {
		// The callback keeps the reason and peer, which submitReport needs together with the
		// uploaded photo.
		UploadManager.getInstance(this).upload(
				this,
				new File(AppConstants.PathConfig.REPORT_TEMP_DIR + "report.jpg"),
				new VideoLivingUploadCallback(this, reasonId, reason, peer));
	}

	/**
	 * 向服务端发送举报信息请求
	 */
	final void submitReport(int reasonId, String reason, UserInfo peer,
			String photo) {
		RequestManager.getInstance().reportUser(
				new VideoLivingReportCallback(this), reasonId,
				3, reason, peer.getUserId(), photo);
	}

	/**
	 * 向服务端发送关闭视频请求
	 */
	final void hangUp() {
		// Shows the wait dialog and asks the server to end the session; VideoLivingFinishCallback
		// handles the reply.
		showCloseWaitDialog();
		RequestManager.getInstance().endLiving(
				new VideoLivingFinishCallback(this));
	}

	/**
	 * 显示关闭视频结果等待Dialog
	 */
	final void showCloseWaitDialog() {
		// The dialog is created only on the first call; after that it is shown again only when it
		// is hidden.
		if (closeWaitDialog == null) {
			closeWaitDialog = DialogHelper
					.createWaitDialog(
							this,
							getString(R.string.video_live_dialog_close_wait_text));
		} else if (!closeWaitDialog.isShowing()) {
			closeWaitDialog.show();
		}
	}

	/**
	 * 发送通话反馈
	 */
	final void sendFeedback(int feedback) {
		// peerId stays 0 when no peer is known. For example, feedback 1 in CONNECTED is sent, but
		// feedback 3 in CONNECTED is dropped.
		if (callState != STATE_CONNECTING && callState != STATE_INCOMING
				&& callState != STATE_REPORTING) {
			long peerId = 0l;
			if (peerUser != null) {
				peerId = peerUser.getUserId();
			}
			// 反馈值3只在等待或拨出状态下发送
			if (feedback != 3 || callState == STATE_WAITING
					|| callState == STATE_OUTGOING) {
				RequestManager.getInstance().sendCallStatus(
						new VideoLivingInfoCallback(this, feedback), sessionId,
						feedback, peerId, callType);
			}
		}
	}

	/**
	 * 显示匹配成功对话框
	 */
	protected void showMatchDialog() {
		// The flag is set before the dialog is shown; a reused dialog gets the current pair of
		// users.
		matchDialogShown = true;
		if (matchDialog == null) {
			matchDialog = new MatchDialog(VideoLivingActivity.this, selfUser,
					peerUser);
		} else {
			matchDialog.setUsers(selfUser, peerUser);
		}
		matchDialog.setListener(new VideoLivingActionListener(this));
		matchDialog.show();
	}

	/**
	 * 向服务端发送通话状态
	 */
	final void reportAction(int what, int result) {
		RequestManager.getInstance().sendCallResult(
				new VideoLivingRequestCallback(this), what, result);
	}

	/**
	 * 结束视频
	 */
	public void endCall() {
		// Checking callState first means a second call, from here or from finish, does not end the
		// SDK call again; the pending timeoutRunnable is removed in either case.
		if (callState != STATE_REPORTING) {
			EMChatManager.getInstance().endCall();
			callState = STATE_REPORTING;
		}
		if (timeoutRunnable != null) {
			handler.removeCallbacks(timeoutRunnable);
		}
	}

	@Override
	public void onBackPressed() {
		// The first press starts hangUp; presses within a second of the previous one are ignored.
		if (!isRapidBackPress()) { // 忽略快速连续的返回键
			hangUp();
		}
	}

	/**
	 * 更新视频通话剩余时间
	 */
	final void updateCountdownText() {
		// Shows the remaining seconds in front of the change tip text; for example, 7 gives "7"
		// followed by the tip.
		bottomTips.setText(countdownSec + getString(R.string.video_living_change_tips));
	}

	/**
	 * 开启扬声器
	 */
	final void enableSpeaker() {
		try {
			// Turns the speakerphone on, mutes the voice-call stream and switches to communication
			// mode; any exception is only printed.
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true); // 扬声器置为开状态
			}
			audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL, true); // 通话音频流静音
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION); // 设置模式
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void disableSpeaker() {
		// Reverses the speaker and mute changes but leaves MODE_IN_COMMUNICATION set; finish sets
		// MODE_NORMAL afterwards.
		try {
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false); // 关闭扬声器
				}
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL,
						false); // 取消通话音频流静音
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示下一个视频头像
	 */
	final void showNextAvatar() {
		// Cycles through the URLs and wraps back to the start: with 3 URLs the loaded indexes are
		// 0, 1, 2, 0, and so on.
		if (avatarUrls != null) {
			loadAvatar(avatarView, avatarUrls[avatarIndex]);
			avatarIndex++;
			if (avatarIndex >= avatarUrls.length) {
				avatarIndex = 0;
			}
		}
	}

	/**
	 * 加载头像
	 */
	private void loadAvatar(ImageView view, String url) {
		// The URL is stored as the view's tag, and the request is added to imageTaskGroup so
		// finish can cancel it.
		view.setTag(url);
		ImageRequest task = ImageLoader.getInstance().loadImage(url,
				new VideoLivingImageCallback(this, view), true, false);
		imageTaskGroup.addRequest(task);
	}

	@Override
	public void finish() {
		// super.finish() runs first, and the teardown below still completes in this same call.
		super.finish();
		releaseMatchSound();
		if (handler != null) {
			MessageDispatcher.getInstance().unregisterHandler(handler);
			// Removing all four message codes and all three runnables stops anything queued from
			// touching released resources.
			handler.removeMessages(MSG_COUNTDOWN);
			handler.removeMessages(MSG_SEARCH_TIMEOUT);
			handler.removeMessages(MSG_CALL_TIMEOUT);
			handler.removeMessages(MSG_REFRESH_TIMER);
			if (startCallRunnable != null) {
				handler.removeCallbacks(startCallRunnable);
			}
			if (tickRunnable != null) {
				handler.removeCallbacks(tickRunnable);
			}
			if (timeoutRunnable != null) {
				handler.removeCallbacks(timeoutRunnable);
			}
		}
		if (callState != STATE_REPORTING) {
			EMChatManager.getInstance().endCall();
			callState = STATE_REPORTING;
		}
		if (localHolder != null && localCallback != null) {
			localHolder.removeCallback(localCallback);
			localCallback = null;
		}
		if (remoteHolder != null && remoteCallback != null) {
			remoteHolder.removeCallback(remoteCallback);
			remoteCallback = null;
		}
		if (callStateListener != null) {
			EMChatManager.getInstance().removeCallStateChangeListener(
					callStateListener);
		}
		if (videoCallController != null) {
			videoCallController.setCallActive(false);
			videoCallController.release();
		}
		// disableSpeaker leaves communication mode on, so the mode is set back to normal and the
		// microphone is unmuted here.
		disableSpeaker();
		if (audioManager != null) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setMicrophoneMute(false);
		}
		if (imageTaskGroup != null) {
			imageTaskGroup.cancelAll();
		}
		unregisterReceivers();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the handler again, so it is removed even when the activity is destroyed
		// without going through finish.
		if (handler != null) {
			MessageDispatcher.getInstance().unregisterHandler(handler);
		}
		super.onDestroy();
	}

	/**
	 * Time-based debounce: the first press sets lastBackTime to now, giving a delta of 0, which is
	 * not rapid. A press 600 ms later is rapid; one 1500 ms later is not. Every press updates
	 * lastBackTime, so presses 800 ms apart stay rapid after the first.
	 */
	public boolean isRapidBackPress() {
		boolean isRapid = false;
		long currTime = System.currentTimeMillis();
		if (lastBackTime < 0) {
			lastBackTime = currTime;
		}
		long delta = currTime - lastBackTime;
		lastBackTime = currTime;
		if (delta != 0 && (delta) <= ONE_SECOND_MS) {
			isRapid = true;
		}
		return isRapid;
	}

	final void playMatchSound() {
		// MediaPlayer.create returns a prepared player. If start throws, the player is released
		// and nulled, and the error listener is attached only when the player survived.
		matchPlayer = MediaPlayer.create(this, R.raw.match_success);
		matchPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		matchPlayer.setVolume(30, 30);
		try {
			matchPlayer.start();
		} catch (IllegalStateException e) {
			matchPlayer.release();
			matchPlayer = null;
			e.printStackTrace();
		}
		if (matchPlayer != null) {
			matchPlayer.setOnErrorListener(new VideoLivingMediaErrorListener(this));
		}
	}

	/**
	 * Pauses only a playing player, while resumeMatchSound calls start whenever a player exists.
	 */
	public void pauseMatchSound() {
		if (matchPlayer != null) {
			if (matchPlayer.isPlaying()) {
				matchPlayer.pause();
			}
		}
	}

	public void resumeMatchSound() {
		if (matchPlayer != null) {
			matchPlayer.start();
		}
	}

	/**
	 * Called from finish; nulling the field makes later pause or resume calls do nothing.
	 */
	private void releaseMatchSound() {
		if (matchPlayer != null) {
			matchPlayer.release();
			matchPlayer = null;
		}
	}

	/**
	 * 显示权限提示Dialog
	 */
	final void showPermissionDialog() {
		// Created on the first call only; an existing dialog is shown again when it is hidden.
		if (permissionDialog == null) {
			permissionDialog = DialogHelper
					.createCustomMsgDialog(
							VideoLivingActivity.this,
							getString(R.string.video_living_permission_title),
							getString(R.string.video_living_permission_tips),
							getString(R.string.video_live_dialog_check_cur_net_cancel),
							"", new VideoLivingDialogClickListener(this), null,
							null);
		} else if (!permissionDialog.isShowing()) {
			permissionDialog.show();
		}
	}

	/**
	 * 远程画面SurfaceHolder监听
	 * 
	 */
	class OppositeSurfaceCallback implements SurfaceHolder.Callback {
		/**
		 * Enables SDK rendering while the remote surface exists and counts its creation toward
		 * surfaceReadyCount.
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
			videoCallHelper.setRenderFlag(true);
			surfaceReadyCount++;
			// Each creation adds one, so a surface recreated later pushes the count past 2 and
			// does not trigger the change again. The IDLE check also stops a later state from
			// being overwritten.
			if (surfaceReadyCount == 2 && callState == STATE_IDLE) {
				// both local and opposite surface are created
				callState = STATE_WAITING;
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// Passes the new size and pixel format of the remote surface to the video helper.
			videoCallHelper.onWindowResize(width, height, format);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			videoCallHelper.setRenderFlag(false);
		}
	};

	/**
	 * 本地画面SurfaceHolder监听
	 * 
	 */
	class LocalSurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Local surface creation counts toward the same total as the remote one, in either
			// order.
			surfaceReadyCount++;
			if (surfaceReadyCount == 2 && callState == STATE_IDLE) {
				// both local and opposite surface are created
				callState = STATE_WAITING;
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// Lets the controller adjust the local preview whenever the surface size or format
			// changes.
			videoCallController.adjustSurface();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	};
}
