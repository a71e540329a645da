/*
 * Hosts the settings area in one activity by swapping a single content view inside a frame: the
 * settings list, user info editing, password change and two phone number screens. Each show method
 * clears the frame, reuses or lazily creates its view, attaches a new listener, and sets the title
 * bar's title and title click listener. The title text also records which screen is current, and
 * handleBack reads it to pick the previous screen, save edited user info, or finish. The user read
 * from the session in onCreate is shared by the user info screen and the update request.
 */
package com.dorvimex.zz.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.R;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.ui.base.TitleBar;
import com.dorvimex.app.ui.view.EditPhoneNumView;
import com.dorvimex.app.ui.view.EditUserView;
import com.dorvimex.app.ui.view.PhoneRegisterView;
import com.dorvimex.app.ui.view.RevisePswView;
import com.dorvimex.app.ui.view.SettingView;

/**
 * 设置
 * 
 */
public class SettingActivity extends Activity {

	private TitleBar titleBar;
	private FrameLayout contentFrame;
	private SettingView settingView;
	private EditUserView userInfoView;

	/**
	 * Logged-in user taken from the session in onCreate; it stays null, and userId stays 0, when
	 * there is no session or the session has no user info. handleBack replaces it with the edited
	 * copy from EditUserView.
	 */
	UserInfo user;
	private long userId = 0;
	EditPhoneNumView editPhoneNumView;
	private PhoneRegisterView phoneRegisterView;
	private RevisePswView revisePswView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.white_bg);
		setContentView(R.layout.defalut_activity_layout);
		titleBar = (TitleBar) findViewById(R.id.default_action_bar);
		contentFrame = (FrameLayout) findViewById(R.id.default_content_frame);
		// Both the session and its user info are checked, so the screen still opens with user left
		// null when neither is available.
		if (MainApp.getInstance().getUserSession() != null) {
			if (MainApp.getInstance().getUserSession().getUserInfo() != null) {
				user = MainApp.getInstance().getUserSession().getUserInfo();
				userId = user.getUserId();
			}
		}
		// The settings list is the first screen; its title matches none of handleBack's sub-screen
		// titles, so back from here reaches the finish branch.
		showSettingView();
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
	 * 显示设置界面
	 */
	private void showSettingView() {
		// Only one child view sits in contentFrame at a time, so each show method clears it before
		// adding its own view.
		contentFrame.removeAllViews();
		// Views are created once and kept, so returning to a screen keeps its state unless the
		// show method resets it.
		if (settingView == null) {
			settingView = new SettingView(this);
		}
		settingView.setListener(new SettingListener(this));
		contentFrame.addView(settingView);
		titleBar.setMode(1001, getString(R.string.setting_title));
		titleBar.setTitleClickListener(new SettingTitleBarListener(this));
	}

	/**
	 * 显示用户修改界面
	 */
	final void showUserInfoView() {
		// A reused view is given the current user again, since handleBack may have replaced user
		// with the edited copy.
		if (userInfoView == null) {
			userInfoView = new EditUserView(this, user);
		} else {
			userInfoView.setUser(user);
		}
		userInfoView.setListener(new SettingDialogListener(this));
		contentFrame.removeAllViews();
		contentFrame.addView(userInfoView);
		titleBar.setTitle(getString(R.string.homepage_revise_user_info));
		titleBar.setTitleClickListener(new SettingTitleBarCloseListener(this));
	}

	/**
	 * 显示密码修改界面
	 */
	final void showRevisePswView() {
		if (revisePswView == null) {
			revisePswView = new RevisePswView(this);
		} else {
			// Reusing the view clears all three password fields and hides both tips, so a second
			// visit starts empty.
			revisePswView.newPswEdit.setText("");
			revisePswView.oldPswEdit.setText("");
			revisePswView.repeatPswEdit.setText("");
			revisePswView.repeatPswTips.setVisibility(View.GONE);
			revisePswView.lengthTips.setVisibility(View.GONE);
		}
		revisePswView.setListener(new RevisePasswordListener(this));
		contentFrame.removeAllViews();
		contentFrame.addView(revisePswView);
		titleBar.setTitle(getString(R.string.homepage_revise_password));
		titleBar.setTitleClickListener(new SettingTitleBarExitListener(this));
	}

	/**
	 * 显示绑定手机号码界面
	 */
	final void showPhoneRegisterView() {
		// Unlike the password and phone number screens, a reused phone register view is not reset.
		if (phoneRegisterView == null) {
			phoneRegisterView = new PhoneRegisterView(this, 3);
		}
		phoneRegisterView.setListener(new SettingPhoneRegisterListener(this));
		contentFrame.removeAllViews();
		contentFrame.addView(phoneRegisterView);
		titleBar.setTitle(getString(R.string.homepage_revise_phone));
		titleBar.setTitleClickListener(new SettingTitleBarBackListener(this));
	}

	/**
	 * 显示修改手机号码界面
	 */
	final void showEditPhoneNumView() {
		if (editPhoneNumView == null) {
			editPhoneNumView = new EditPhoneNumView(this);
		} else {
			editPhoneNumView.phoneEditText.setText("");
		}
		// The continue button gets its click listener directly instead of through a setListener
		// method as on the other views.
		editPhoneNumView.continueButton
				.setOnClickListener(new SettingSubmitClickListener(this));
		contentFrame.removeAllViews();
		contentFrame.addView(editPhoneNumView);
		titleBar.setTitle(getString(R.string.homepage_revise_phone_validate_password));
		titleBar.setTitleClickListener(new SettingBackListener(this));
	}

	private void updateUserInfo() {
		// Sends the whole user object; the reply goes to SettingUserInfoCallback.
		RequestManager.getInstance().updateUserInfo(
				new SettingUserInfoCallback(this), user);
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	protected void handleBack() {
		// Each show method sets a distinct title, and this chain picks the back target by
		// comparing the title bar's text with those strings, so the titles must stay unique.
		if (getString(R.string.homepage_revise_user_info).equals(
				titleBar.getTitle())) {
			// Leaving the user info screen saves edits: the edited user replaces the field and is
			// uploaded, and the change flag is reset so the same edits are not sent again on a
			// later visit.
			if (userInfoView != null && userInfoView.isChanged()) {
				user = userInfoView.getUser();
				updateUserInfo();
				userInfoView.resetChanged();
			}
			showSettingView();
		} else if (getString(R.string.homepage_revise_phone_validate_password)
				.equals(titleBar.getTitle())) {
			showUserInfoView();
		} else if (getString(R.string.homepage_revise_phone).equals(
				titleBar.getTitle())) {
			showEditPhoneNumView();
		} else if (getString(R.string.homepage_revise_password).equals(
				titleBar.getTitle())) {
			showUserInfoView();
		} else {
			// From the settings screen, changed settings are announced to outbox handlers with
			// code 100008 before the activity closes.
			if (settingView != null && settingView.isSettingsChanged()) {
				MessageDispatcher.getInstance().notifyOutboxHandlers(
						100008, 0, 0, null);
			}
			finish();
		}
	}

	@Override
	public void finish() {
		// settingView gets onRelease before it is dropped, while userInfoView is only set to null.
		if (settingView != null) {
			settingView.onRelease();
			settingView = null;
		}
		if (userInfoView != null) {
			userInfoView=null;
		}
		super.finish();
	}
}
