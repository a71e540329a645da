/*
 * The start page: a square radar area, a tappable welcome image, and register and login buttons.
 * When built, the radar area is sized to a square as wide as the screen less a margin. Tapping the
 * welcome image pulses it and starts the ring wave. The two buttons are forwarded to the listener.
 * The owner must call startRadarAnimation to set the radar spinning.
 */
package com.dorvimex.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.R;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.view.widget.RingWaterWave;

/**
 * 开始界面
 *
 */
public class StartPageView extends RelativeLayout implements android.view.View.OnClickListener {

	/**
	 * The converted margin is subtracted from the screen width. For example, a 1080 px screen and
	 * a 90 px margin give a 990 px square.
	 */
	private static final int RADAR_MARGIN_DP = 30;
	private View rootView;
	private OnStartPageListener listener;
	/**
	 * 雷达
	 */
	private ImageView radarImage;
	private ImageView welcomeImage;
	private Button registerButton;
	private Button landingButton;
	private RelativeLayout radarLayout;
	private int radarSize;
	/**
	 * 放大系数
	 */
	private float scaleFactor = 1.5f;
	private RingWaterWave ringWave;
	private LayoutInflater inflater;
	/**
	 * context is assigned before initViews, because initViews reads it to measure the screen.
	 */
	public StartPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initViews();
	}
   private Context context;
	public StartPageView(Context context) {
		this(context, null);
	}

	private void initViews() {
		rootView = inflater.inflate(R.layout.start_page_view, this);

		radarLayout = (RelativeLayout) rootView.findViewById(R.id.start_page_view_radar_layout);
		radarImage = (ImageView) rootView.findViewById(R.id.start_page_view_radar);
		welcomeImage = (ImageView) rootView.findViewById(R.id.start_page_view_welcome);
		registerButton = (Button) rootView.findViewById(R.id.start_page_view_register);
		landingButton = (Button) rootView.findViewById(R.id.start_page_view_landing);
		ringWave = (RingWaterWave) rootView.findViewById(R.id.start_page_view_ring);

		registerButton.setOnClickListener(this);
		landingButton.setOnClickListener(this);

		welcomeImage.setOnClickListener(this);
		radarSize = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(RADAR_MARGIN_DP);
		// Width and height are both set to radarSize, which keeps the radar area square.
		ViewGroup.LayoutParams params = radarLayout.getLayoutParams();
		params.width = radarSize;
		params.height = radarSize;
		radarLayout.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.start_page_view_welcome:
				playScaleAnimation(welcomeImage);
				// Passes half the welcome image's width and half the radar image's width. Both
				// widths are 0 before layout.
				ringWave.startWave( welcomeImage.getWidth()/2, radarImage.getWidth()/2);
				break;
			case R.id.start_page_view_register:
				if (listener != null) {
					// The analytics event is logged only when a listener is set.
					MobclickAgent.onEvent(MainApp.getInstance().getApplicationContext(), "click_register_btn");
					listener.onRegister();
				}
				break;
			case R.id.start_page_view_landing:
				if (listener != null) {
					listener.onLanding();
				}
				break;

		}
	}

	/**
	 * 雷达启动
	 */
	public void startRadarAnimation() {
		startRotation(radarImage);
	}

	private void startRotation(View view) {
		// Turns 0 to 359 degrees about the centre at a linear 3 s per turn and restarts forever,
		// so 360 and 0 are not drawn twice in a row.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(3000);
		rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		view.startAnimation(rotateAnimation);
	}

	private void playScaleAnimation(View view) {
		// Scales about the centre to 1.25 over 150 ms and then reverses once, returning to normal
		// size after 300 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scaleFactor - 0.25f, 1.0f, scaleFactor - 0.25f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(150);
		scaleAnimation.setRepeatCount(1);
		scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
		scaleAnimation.setAnimationListener(new ShowAnimationListener(view));
		view.startAnimation(scaleAnimation);
	}
	public void setListener(OnStartPageListener listener) {
		this.listener = listener;
	}

	public interface OnStartPageListener {

		public void onRegister();

		public void onLanding();
	}
	public void onRelease(){
	}
	
}
