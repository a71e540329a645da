/*
 * Shows a user's profile page: a square banner, the name, a sex icon, the description, the like
 * count, and info, flag and interest sections. The viewed user comes from the intent extra under
 * userInfoExtraKey, and the logged-in user from the login_success_user_info preference with a
 * session fallback. When the two user ids differ, the like count, a divider and the edit button
 * are hidden. The edit button opens the settings screen and posts a delayed runnable on the
 * message handler; the share button builds a share dialog from the session profile. setViewedUser
 * rebinds the page to another user.
 */
package com.dorvimex.zz.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.dorvimex.zz.R;
import com.dorvimex.zz.base.BaseActivity;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.ui.base.BannerSwitchView;
import com.dorvimex.ui.base.TitleBar;
import com.dorvimex.zz.ui.itemview.HomepageMyFlagView;
import com.dorvimex.zz.ui.itemview.HomepageMyInfoView;
import com.dorvimex.zz.ui.itemview.HomepageMyInterestView;
import com.dorvimex.zz.util.ActivityUtils;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.util.NetworkUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.share.ShareHelper;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener{

    private Handler messageHandler;
    private LayoutInflater layoutInflater;
    private BannerSwitchView bannerView;
    
    private FrameLayout imageFrame;
    private TitleBar titleBar;
    private FrameLayout contentFrame;
    private View homepageView;
    private TextView userNameText;
    private TextView describeText;
    private RelativeLayout likeLayout;
    private TextView likeValueText;
    private TextView shareButton;
    private ImageView dividerImage;
    private ImageView editButton;
    
    UserInfo viewedUser;
    
    Dialog shareDialog;
    Dialog loadingDialog;
    
    private HomepageMyInfoView myInfoView;
    private HomepageMyFlagView myFlagView;
    private HomepageMyInterestView myInterestView;
    
    UserInfo loginUser;
    
    private ImageRequestHolder imageLoadHolder = new ImageRequestHolder();

    /**
     * Public, non-final key; callers put a serializable UserInfo under it, and onCreate casts
     * whatever is stored there.
     */
    public static String userInfoExtraKey = "user_info_data";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.defalut_activity_layout);
	    
	    // setupTitleBar reads the nickname without a null check, so this extra must be present.
	    viewedUser = (UserInfo) getIntent().getSerializableExtra(userInfoExtraKey);
	    
	    Gson gson = new Gson();
	    
	    loginUser = gson.fromJson(PreferenceUtil.getString(this, "login_success_user_info",""), UserInfo.class);
	    if(loginUser == null){
	    	if (MainApp.getInstance().getUserSession()!=null && MainApp.getInstance().getUserSession().getUserInfo()!=null) {
		    	loginUser = MainApp.getInstance().getUserSession().getUserInfo();
			}
	    	PreferenceUtil.putString(this, "login_success_user_info", gson.toJson(loginUser,UserInfo.class));
	    }
	    
	    registerHandler();
	    
	    initViews();
	}
	
	/**
	 * 注册消息接受的句柄
	 */
	private void registerHandler() {
		messageHandler = new Handler(new PersonalInfoHandlerCallback(this));
	    MessageDispatcher.getInstance().registerHandler(messageHandler);
	}

	private void initViews() {
		
		layoutInflater = LayoutInflater.from(this);
		contentFrame = (FrameLayout)findViewById(R.id.default_content_frame);
		titleBar = (TitleBar) findViewById(R.id.default_action_bar);
		
		// Inflated with a null parent and then added to the frame, so the XML root's layout
		// attributes are not applied as frame layout parameters.
		homepageView = layoutInflater.inflate(R.layout.homepage_view, null);
		contentFrame.addView(homepageView);
		
		imageFrame =  (FrameLayout) homepageView.findViewById(R.id.homepage_image_frame);
		
		userNameText = (TextView) homepageView.findViewById(R.id.homepage_user_name);
		describeText = (TextView) homepageView.findViewById(R.id.homepage_describe_info);
		likeLayout = (RelativeLayout) homepageView.findViewById(R.id.homepage_like_layout);
		likeValueText = (TextView) homepageView.findViewById(R.id.homepage_like_value);
		shareButton = (TextView) homepageView.findViewById(R.id.homepage_share_btn);
		dividerImage = (ImageView) homepageView.findViewById(R.id.homepage_divider_2);
		editButton = (ImageView) homepageView.findViewById(R.id.homepage_edit_btn);
		myInfoView = (HomepageMyInfoView) homepageView.findViewById(R.id.homepage_my_info);
		myFlagView = (HomepageMyFlagView) homepageView.findViewById(R.id.homepage_my_flag);
		myInterestView = (HomepageMyInterestView) homepageView.findViewById(R.id.homepage_my_interest);
		
		editButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		
		setupTitleBar();	
		refreshUserInfo();
	}
	
	private void setupTitleBar() {
		titleBar.setLeftButtonVisible(true);
		titleBar.setRightButtonVisible(false);
		titleBar.setLeftButtonImage(R.drawable.ic_back_selector);
		titleBar.setTitleClickListener(new PersonalInfoBackListener(this));
		titleBar.setTitle(viewedUser.getNickname());
	}
	
	private void refreshUserInfo() {
		
		// Controls hidden here are never made visible again by this method, so a later
		// setViewedUser with the logged-in user keeps them hidden; if either user is null they
		// keep their layout visibility.
		if(loginUser!=null && viewedUser!=null && loginUser.getUserId() != viewedUser.getUserId()){
			likeLayout.setVisibility(View.GONE);
			dividerImage.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
		}
		
		if (viewedUser!=null) {
			userNameText.setText(viewedUser.getNickname()+" "+viewedUser.getNameSuffix());
			if (viewedUser.getSex() == 1) {
				describeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
			}else {
				describeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
			}
			String describeStr = viewedUser.getDescription()+","+viewedUser.getExtraInfo();
			describeText.setText(describeStr);
			// Prefixing an empty string turns the count into text; passing an int straight to
			// setText would be taken as a string resource id.
			likeValueText.setText(""+viewedUser.getLikeCount());
			
			// Forces the image frame into a square whose sides both equal the screen width; the
			// cast requires its parent to be a LinearLayout.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageFrame.getLayoutParams();
			layoutParams.width = ScreenUtil.getScreenWidth(this);
			layoutParams.height = ScreenUtil.getScreenWidth(this);
			imageFrame.setLayoutParams(layoutParams);
			// The banner is created and added only once; later refreshes just hand it the new
			// user.
			if (bannerView == null) {
				bannerView = new BannerSwitchView(this, null, viewedUser);
				imageFrame.addView(bannerView);
				bannerView.setOnBannerPageListener(new PersonalInfoTabListener(this));
			}else {
				bannerView.setData(viewedUser);
			}
			
			myInfoView.bind(viewedUser, 0);
			
			myFlagView.bindFlags(viewedUser, 1);
			myInterestView.bindInterest(viewedUser, 1);
		}
	}
	
	/**
	 * Tags the view with the URL before loading and keeps the request in imageLoadHolder so finish
	 * can cancel it.
	 */
	private void loadImage(final ImageView imageView, String url, final int defaultresId) {
     
        imageView.setTag(url);
        ImageRequest request = ImageLoader.getInstance().loadImage(url, new AvatarLoadListener(this, imageView, defaultresId), true, false);
        
        imageLoadHolder.addRequest(request);
    }

	/**
	 * After super.finish, this cancels pending image requests, stops playback in the info view,
	 * clears the banner's data and unregisters the handler; messageHandler keeps its value
	 * afterwards.
	 */
	@Override
	public void finish() {
		super.finish();
		if(imageLoadHolder!=null){
			imageLoadHolder.cancelAll();
		}
		if (myInfoView!=null) {
			myInfoView.stopPlaying();
		}
		if (this.bannerView!=null) {
			this.bannerView.clearData();
		}
		if (messageHandler != null) {
			MessageDispatcher.getInstance().unregisterHandler(messageHandler);
		}
		if (imageLoadHolder!=null) {
			imageLoadHolder.cancelAll();
		}
	}

	@Override
	protected void onDestroy() {
		if (messageHandler != null) {
			MessageDispatcher.getInstance().unregisterHandler(messageHandler);
		}
		super.onDestroy();
	}
	
	protected void stopMyInfoView() {
		if (this.myInfoView!=null) {
			this.myInfoView.stopPlaying();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepage_edit_btn:
			// The wait dialog and stopped playback come before the settings screen is started, and
			// the runnable posted to the message handler runs one second later.
			showLoading();
			stopMyInfoView();
			
			ActivityUtils.startEditUserSetting(this);
			messageHandler.postDelayed(new ShowPersonalDialogRunnable(this), 1000);
			break;
			
		case R.id.homepage_share_btn:
			// Sharing needs a session with a profile; without one the click does nothing, and with
			// no network a toast is shown instead.
			if(MainApp.getInstance().getUserSession()!=null && MainApp.getInstance().getUserSession().getUserProfile()!=null){
				
				if (!NetworkUtil.isNetworkAvailable(this)) {
					ToastUtil.showToast(this, getString(R.string.check_cur_net_tips), Toast.LENGTH_SHORT);
					return;
				}
				UserProfile profile = MainApp.getInstance().getUserSession().getUserProfile();
				// The share title, content and image URL are handed, in that order, to each of the
				// four listeners of the share dialog.
				final String userNickName = profile.getShareTitle();
				final String peopleType = profile.getShareContent();
				final String peopleNum = profile.getShareImageUrl();
				shareDialog = DialogHelper.createShareDialog(this, new PersonalInfoFieldEditListener(this, userNickName, peopleType, peopleNum), 
						new PersonalInfoFieldPickListener(this, userNickName, peopleType, peopleNum), 
						new PersonalInfoFieldSelectListener(this, userNickName, peopleType, peopleNum),
						new PersonalInfoFieldUploadListener(this, userNickName, peopleType, peopleNum));
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sends statusMode and whichTab through RequestManager.sendCallResult; the result arrives in a
	 * PersonalInfoRequestCallback bound to this activity.
	 */
	final void requestMyData(int statusMode, int whichTab) {
		RequestManager.getInstance().sendCallResult(new PersonalInfoRequestCallback(this), statusMode, whichTab);
	}
	
	public void setViewedUser(UserInfo viewedUser) {
		this.viewedUser = viewedUser;
		refreshUserInfo();
	}
	
	/**
	 * The first call only creates the dialog; later calls show it unless it is already showing or
	 * the activity is finishing.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = DialogHelper.createWaitDialog(this, "请稍等");
		}else {
			if (!loadingDialog.isShowing() && !isFinishing()) {
				loadingDialog.show();
			}
		}
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	/**
	 * A null lookup result means no SSO handler matches this request code, and the result is
	 * otherwise ignored here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 使用SSO授权必须添加如下代码
		UMSsoHandler ssoHandler = ShareHelper.getController().c().a(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
