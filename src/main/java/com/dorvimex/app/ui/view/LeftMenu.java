/*
 * Drawer menu view that shows the signed-in user's avatar, a blurred copy of it as background and
 * the nickname, or a logged-out layout, over a wave animation. Taps route to the user page or
 * login, settings, a chat screen, a share dialog or live video. loadUserInfo reads the user cached
 * as JSON in preferences and falls back to the session user, then rebuilds the wave and fills the
 * views; it runs at construction, on refresh and on onMenuOpened. Every entry shares one debounce
 * timestamp through isRapidClick, and the entries that navigate call notifyMenuClosed.
 */
package com.dorvimex.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.R;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.util.ActivityUtils;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.NetworkUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.ui.activity.LoginActivity;
import com.dorvimex.zz.view.widget.RoundRectImageView;
import com.dorvimex.zz.view.widget.WaveAnimationView;

public class LeftMenu extends RelativeLayout implements View.OnClickListener{

	Context context;
	
	private LayoutInflater inflater;
	private View rootView;
	private ImageView backgroundImage;
	private RoundRectImageView photoView;
	private TextView nameText;
	private TextView shareText;
	private TextView settingText;
	private RelativeLayout userInfoLayout;
	
	private TextView complaintsText;
	UserInfo userInfo;
	
	private WaveAnimationView waveView;
	private RelativeLayout animationLayout;
	private RelativeLayout rootLayout, waveLayout;
	private LinearLayout unloginLayout;
	private LinearLayout loginInfoLayout;
	private ImageView liveButton;
	/**
	 * Every image request started by loadImage is added here, so release can cancel all pending
	 * loads in one call.
	 */
	private ImageRequestHolder imageQueue = new ImageRequestHolder();
	
	private boolean animating = false;
	/**
	 * A negative value means no click has been seen yet; isRapidClick replaces it with the current
	 * time on its first call.
	 */
	private long lastClickTime = -1;
	Dialog liveDialog, shareDialog;
	private Handler handler;
	ActionListener listener;
	
	TextView peopleCountText;
	
	public interface ActionListener{
		public void onAction();
	}
	
	public LeftMenu(Context context) {
		this(context, null);
	}
	
	public LeftMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		initHandler();
		initViews();
	}

	private void initHandler(){
		handler = new Handler(new LeftMenuHandlerCallback(this));
	}
	private void initViews() {
		
		// Inflating with this view as parent attaches the layout to it and returns this view, so
		// rootView and the lookups below search the menu's own children.
		rootView = (View) inflater.inflate(R.layout.left_menu, this);
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.left_menu_root);
		settingText = (TextView) rootView.findViewById(R.id.left_setting);
		shareText = (TextView) rootView.findViewById(R.id.left_share);
		complaintsText = (TextView) rootView.findViewById(R.id.left_complaints);
		userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.left_userinfo);
		loginInfoLayout = (LinearLayout) rootView.findViewById(R.id.left_menu_login_info);
		nameText = (TextView) rootView.findViewById(R.id.left_menu_name);
		photoView = (RoundRectImageView) rootView.findViewById(R.id.left_menu_photo);
		peopleCountText = (TextView) rootView.findViewById(R.id.left_video_live_people_count);
		animationLayout = (RelativeLayout) rootView.findViewById(R.id.left_animation_layout);
		liveButton = (ImageView) rootView.findViewById(R.id.left_video_live_btn);
		backgroundImage = (ImageView) rootView.findViewById(R.id.left_background_img);
		waveLayout = (RelativeLayout) rootView.findViewById(R.id.left_ainimation);
		unloginLayout = (LinearLayout) rootView.findViewById(R.id.left_menu_unlogin);
		settingText.setOnClickListener(this);
		shareText.setOnClickListener(this);
		complaintsText.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);
		liveButton.setOnClickListener(this);
		// The root has no case of its own in onClick and falls to default. Registering a listener
		// still makes it clickable, so taps on empty parts of the menu are consumed by it.
		rootView.setOnClickListener(this);
		loadUserInfo();
	}
	
	public void refresh() {
		loadUserInfo();
	}

	/**
	 * 打开抽屉时重新读取用户、人数并重启波浪。
	 */
	public void onMenuOpened() {
		refresh();
	}

	/**
	 * 关闭抽屉时停止波浪动画。
	 */
	public void onMenuClosed() {
		if (waveView != null) {
			waveView.stop();
		}
	}
	
	private void loadUserInfo(){
		Gson gson = new Gson();
		// Gson returns null for the empty default, so a missing preference leads into the fallback
		// below.
		userInfo = gson.fromJson(PreferenceUtil.getString(context, "login_success_user_info", ""), UserInfo.class);
		if(userInfo == null){
			if (MainApp.getInstance().getUserSession() != null) {
				if (MainApp.getInstance().getUserSession().getUserInfo() != null) {
					userInfo = MainApp.getInstance().getUserSession()
							.getUserInfo();
				}
			}
			// When the session has no user either, Gson writes the text null, which reads back as
			// null, so every later load takes this fallback again.
			String json = gson.toJson(userInfo, UserInfo.class);
			PreferenceUtil.putString(context, "login_success_user_info", json);
		}
		setupWaveAnimation();
		LayoutParams params = (LayoutParams) waveLayout.getLayoutParams();
		// Copies the width parameter into the height to make the wave area square: a fixed width
		// of 240 px gives 240 × 240, while a match_parent or wrap_content constant is copied as
		// that same constant.
		params.height = params.width;
		waveLayout.setLayoutParams(params);
		// With no user, the logged-out layout is shown and the previous user's details are cleared.
		if(userInfo != null){
			loadImage(photoView, userInfo.getAvatar(), R.drawable.default_photo, false);
			loadImage(backgroundImage, userInfo.getAvatar(), R.drawable.transparent_bg, true);
			nameText.setText(userInfo.getNickname());
			unloginLayout.setVisibility(View.GONE);
			loginInfoLayout.setVisibility(View.VISIBLE);
			loadPeopleCount();
		} else {
			photoView.setTag(null);
			backgroundImage.setTag(null);
			photoView.setImageResource(R.drawable.default_photo);
			backgroundImage.setImageResource(R.drawable.transparent_bg);
			nameText.setText("");
			unloginLayout.setVisibility(View.VISIBLE);
			loginInfoLayout.setVisibility(View.GONE);
		}
	}
	
	private void loadPeopleCount(){
		RequestManager.getInstance().loadUserProfile(new LeftMenuUserResponse(this), false);
	}
	
	/**
	 * One WaveAnimationView is kept for the life of the menu. The first call creates it; later
	 * calls stop it, empty animationLayout and reset it. Every call then adds it back centred, so
	 * the layout holds only this one child.
	 */
	private void setupWaveAnimation() {
		if (waveView != null) {
			waveView.stop();
			animationLayout.removeAllViews();
		}
		if (waveView == null) {
			waveView = new WaveAnimationView(context, null);
		} else {
			waveView.reset();
		}
		LayoutParams params = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		//设置波浪圈颜色
		waveView.setCircleResource(R.drawable.shape_circle_white);
		waveView.setStrokeWidth(2f);
		animationLayout.addView(waveView, params);
	}
	
	
	/**
	 * Precondition: the session and its profile must be non-null, which the share branch of
	 * onClick checks before calling. The same title, content and URL go to all four share
	 * listeners.
	 */
	private void showShareDialog(){
		UserProfile profile = MainApp.getInstance().getUserSession().getUserProfile();
		String title = profile.getShareTitle();
		String content = profile.getShareContent();
		String url = profile.getShareUrl();
		shareDialog = DialogHelper.createShareDialog(context, 
				new LeftMenuShareListener(this, title, content, url),
				new LeftMenuSecondShareListener(this, title, content, url),
				new LeftMenuThirdShareListener(this, title, content, url),
				new LeftMenuShareClickListener(this, title, content, url));
	}
	
	
	@Override
	public void onClick(View v){
		UserInfo tempInfo;
		switch (v.getId()) {
		case R.id.left_userinfo:
			if (!isRapidClick()) {
				if (userInfo != null) {
					ActivityUtils.openUserPage(context, userInfo);
				} else {
					context.startActivity(new Intent(context, LoginActivity.class));
				}
				notifyMenuClosed();
			}

			break;
		case R.id.left_setting:
			if (!isRapidClick()) {
				ActivityUtils.openSettings(context);
				notifyMenuClosed();
			}
			break;
		case R.id.left_complaints:
			if (!NetworkUtil.isNetworkAvailable(context)) {
				ToastUtil.showToast(context, context.getString(R.string.check_cur_net_tips), 0);
			} else {

				if (!isRapidClick()){
					// The chat is opened for a locally built UserInfo with user id 1 and a fixed
					// avatar, not for the signed-in user.
					tempInfo = new UserInfo();
					tempInfo.setUserId(1L);
					tempInfo.setAvatar("http://images.example/default/200.png");
					ActivityUtils.startChatActivity(context, tempInfo);
					notifyMenuClosed();
				}
			}
			
			break;
		case R.id.left_share:
			// Without a session profile the tap is silently ignored, since showShareDialog reads
			// the share texts from that profile.
			if (MainApp.getInstance().getUserSession() != null
					&& MainApp.getInstance().getUserSession()
							.getUserProfile() != null) {
				if (!NetworkUtil.isNetworkAvailable(context)) {
					ToastUtil.showToast(context, context.getString(R.string.check_cur_net_tips), 0);
				} else {
					if (!isRapidClick()) {
						showShareDialog();
					}
				}
			}
			break;
		case R.id.left_video_live_btn:
			if (!NetworkUtil.isNetworkAvailable(context)){
				ToastUtil.showToast(context, context.getString(R.string.check_cur_net_tips), 0);
				return;
			}
			if (!isRapidClick()){
			// On Wi-Fi the tap is logged as an analytics event and live video opens at once. On
			// other networks only the confirmation dialog is created here, and notifyMenuClosed is
			// not called.
			if(ToastUtil.isWifi(context)){
				MobclickAgent.onEvent(MainApp.getInstance().getApplicationContext(), "click_video_live");
				ActivityUtils.openVideoLive(context);
				notifyMenuClosed();
			} else {
				// Not on Wi-Fi: ask before entering the live video
				liveDialog = DialogHelper.createCustomMsgDialog(context, "", 
							context.getString(R.string.left_menu_enter_video_live_tips), context.getString(R.string.left_menu_enter_video_live_ok), 
							context.getString(R.string.custom_dialog_cancel), 
							new LeftMenuLiveClickListener(this),
							new LeftMenuClickListener(this), null);
				}
			}
			break;
		default:
			break;
		}
	}

	final void fetchPeopleRange(int min, int max){
		RequestManager.getInstance().sendCallResult(new LeftMenuRequestCallback(this), min, max);
	}
	
	final void notifyMenuClosed(){
		if(listener != null){
			// LeftMenuTask runs 500 ms after the navigation call has been made; with no listener
			// set, nothing is posted.
			handler.postDelayed(new LeftMenuTask(this), 500l);
		}
	}
	
	private void loadImage(ImageView imageView, String url, int defaultImgId, boolean isBlur) {
		imageView.setTag(url);

		ImageRequest request = ImageLoader.getInstance().loadImage(url,
				new LeftMenuImageListener(this, imageView, defaultImgId, isBlur), true, false);

		imageQueue.addRequest(request);
	}
	
	// A click within 300 ms of the previous one counts as rapid
	public boolean isRapidClick(){
		// The first call ever sets lastClickTime to now, so the distance is 0 and the click is not
		// rapid. Taps at 1000 and 1250 ms give 250, which is rapid; 1000 and 1400 ms give 400,
		// which is not. The timestamp updates on every call, so taps every 200 ms stay rapid. Two
		// calls in the same millisecond give 0, which is not rapid.
		boolean rapidFlag = false;
		long currentClickTime = System.currentTimeMillis();
		if(lastClickTime < 0){
			lastClickTime = currentClickTime;
		}
		long distance = currentClickTime - lastClickTime;
		lastClickTime = currentClickTime;
		if(distance != 0 && distance <= 300){
			rapidFlag = true;
		}
		return rapidFlag;
	}
	
	public void release(){
		if(imageQueue != null){
			imageQueue.cancelAll();
		}
		if(waveView != null){
			waveView.stop();
			animationLayout.removeAllViews();
		}
	}
	public void setListener(ActionListener listener){
		this.listener = listener;
	}
}
