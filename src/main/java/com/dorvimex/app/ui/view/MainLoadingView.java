/*
 * Loading screen view that shows the cached user's avatar over a wave animation. At construction
 * it loads the avatar from the user JSON in preferences and posts MainLoadingShowRunnable 300 ms
 * later. refresh reloads the avatar, adds a new wave and posts MainLoadingHideRunnable 2000 ms
 * later. Tapping the avatar plays a pulse. loadUsers sends a user request whose reply goes to
 * MainLoadingRequestCallback. listener and loaded are package-visible for those helper classes.
 */
package com.dorvimex.app.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvimex.zz.R;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.view.widget.RoundRectImageView;
import com.dorvimex.zz.view.widget.WaveAnimationView;

import java.util.List;

public class MainLoadingView extends RelativeLayout implements View.OnClickListener{

	Context context;
	private LayoutInflater inflater;
	private View rootView;
	private RelativeLayout animationLayout;
	private RoundRectImageView userPhoto;
	private TextView bottomTips;
	private ImageRequestHolder imageQueue = new ImageRequestHolder();
	private Handler handler;
	private WaveAnimationView waveView;
	
	UsersCallback listener;
	boolean loaded = false;
	
	public interface UsersCallback{
		public void onUsersLoaded(List<UserInfo> userInfos);
	}
	public MainLoadingView(Context context) {
		this(context, null);
	}
	
	public MainLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The handler must exist before initViews, because loadUserPhoto posts through it.
		initHandler();
		initViews();
	}

	private void initHandler(){
		handler = new Handler(new MainLoadingHandlerCallback(this));
	}
	private void initViews() {
		
		rootView = (View) inflater.inflate(R.layout.main_loading_view, this);
		
		animationLayout = (RelativeLayout) rootView.findViewById(R.id.main_loading_view_animation_layout);
		bottomTips = (TextView) rootView.findViewById(R.id.main_loading_view_bottom_tips);
		userPhoto = (RoundRectImageView) rootView.findViewById(R.id.main_loading_view_user_photo);
		userPhoto.setOnClickListener(this);
		loadUserPhoto();
	}
	
	private void loadUserPhoto(){
		Gson gson = new Gson();
		UserInfo userInfo = gson.fromJson(PreferenceUtil.getString(context, "login_success_user_info", ""), UserInfo.class);
		// With no cached user the avatar keeps its layout image, but the show task is still
		// posted.
		if(userInfo != null){
			loadImage(userPhoto, userInfo.getAvatar(), R.drawable.welcome_radar_image);
		} 
		
		handler.postDelayed(new MainLoadingShowRunnable(this), 300l);
	}
	
	private void loadImage(ImageView imageView, String url, int defaultImgId) {
		imageView.setTag(url);

		ImageRequest request = ImageLoader.getInstance().loadImage(url,
				new MainLoadingImageCallback(this, imageView, defaultImgId), true, false);

		imageQueue.addRequest(request);
	}
	
	public void refresh(){
		Gson gson = new Gson();
		UserInfo userInfo = gson.fromJson(PreferenceUtil.getString(context, "login_success_user_info", ""), UserInfo.class);
		if(userInfo != null){
			loadImage(userPhoto, userInfo.getAvatar(), R.drawable.welcome_radar_image);
		}
		setupWaveAnimation();
		// This local Handler shadows the field and is bound to the calling thread's Looper, so the
		// hide task does not pass through MainLoadingHandlerCallback.
		Handler handler = new Handler();
		handler.postDelayed(new MainLoadingHideRunnable(this), 2000l);
	}
	
	private void setupWaveAnimation(){
		LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Every call creates and adds a new wave view, while the field keeps only the latest, so
		// stopWave stops and removes only the most recent one.
		waveView = new WaveAnimationView(context, null);
		animationLayout.addView(waveView, params);
	}
	
	public void stopWave(){
		if(waveView != null){
			waveView.stop();
			// removeViewInLayout detaches the view without requesting a new layout pass.
			animationLayout.removeViewInLayout(waveView);
		}
	}
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.main_loading_view_user_photo:
			playPulse(userPhoto);
			break;

		default:
			break;
		}
	}
	
	private void playPulse(View view){
		// The avatar stops taking taps during the pulse, so a second tap cannot start an
		// overlapping animation. The view is handed to MainLoadingPulseListener.
		view.setClickable(false);
		// Scales from 1.0 to 1.5 around the view's centre. With one reversed repeat it grows for
		// 700 ms and shrinks back for 700 ms, 1400 ms in all.
		ScaleAnimation animation = new ScaleAnimation(1.0f, (float)1.5, 1.0f, (float)1.5, Animation.RELATIVE_TO_SELF, (float)0.5, Animation.RELATIVE_TO_SELF, (float)0.5);
		animation.setDuration(700);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setAnimationListener(new MainLoadingPulseListener(this, view));
		view.startAnimation(animation);
	}
	
	public void loadUsers(){
		RequestManager.getInstance().requestUsers(new MainLoadingRequestCallback(this), 0, 30);
	}
	
	public void setListener(UsersCallback listener){
		this.listener = listener;
	}
	
	public boolean isLoaded(){
		return loaded;
	}
}
