/*
 * Hosts the user-profile editing screen, swapping one of four content views into a single frame
 * under a shared title bar, and uses the title text as the record of which view is showing. The
 * user is read as JSON from the login_success_user_info preference, with the application session's
 * user as fallback. Back navigation walks from the password, phone-check and phone-change views
 * toward the profile view. Leaving the profile view either finishes, or, when edits are pending,
 * shows a wait dialog and submits the user through RequestManager.
 */
package com.dorvimex.zz.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.dorvimex.zz.R;
import com.dorvimex.zz.base.BaseActivity;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.ui.base.TitleBar;
import com.dorvimex.app.ui.view.EditPhoneNumView;
import com.dorvimex.app.ui.view.EditUserView;
import com.dorvimex.app.ui.view.PhoneRegisterView;
import com.dorvimex.app.ui.view.RevisePswView;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.dialog.DialogHelper;

/**
 * 用户资料页面
 */
public class EditUserSettingActivity extends BaseActivity {

	private FrameLayout contentFrame;
	private TitleBar titleBar;

	private RevisePswView revisePswView;

	EditPhoneNumView editPhoneNumView;

	private EditUserView userInfoView;

	private Handler messageHandler;

	UserInfo userInfo;

	Dialog loadingDialog;

	/**
	 * When true, handleBack submits the user info on leaving the profile view even if the view
	 * reports no change.
	 */
	boolean pendingSave = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.defalut_activity_layout);
		Gson gson = new Gson();
		userInfo = gson.fromJson(PreferenceUtil.getString(this,
				"login_success_user_info", ""), UserInfo.class);
		// When the stored JSON yields no user, the session user is taken if present, and the
		// result is serialized back to the same key even when it is still null.
		if (userInfo == null) {
			if (MainApp.getInstance().getUserSession() != null
					&& MainApp.getInstance().getUserSession().getUserInfo() != null) {
				userInfo = MainApp.getInstance().getUserSession().getUserInfo();
			}

			PreferenceUtil.putString(this, "login_success_user_info",
					gson.toJson(userInfo, UserInfo.class));
		}
		// The handler is registered here and unregistered in finish() or, at the latest, in
		// onDestroy().
		registerHandler();
		initViews();
	}

	private void registerHandler() {
		messageHandler = new Handler(new EditUserSettingHandler(this));
		MessageDispatcher.getInstance().registerHandler(messageHandler);
	}

	private void initViews() {
		contentFrame = (FrameLayout) findViewById(R.id.default_content_frame);
		titleBar = (TitleBar) findViewById(R.id.default_action_bar);
		setupTitleBar();
		initContent();
	}

	private void setupTitleBar() {
		titleBar.setLeftButtonVisible(true);
		titleBar.setRightButtonVisible(false);
		titleBar.setLeftButtonImage(R.drawable.ic_back_selector);
		titleBar.setTitleClickListener(new EditUserSettingTitleBarListener(this));
	}

	private void initContent() {
		showUserInfoView();
	}

	/**
	 * Reuses the password view if it was built before, clearing its three fields and hiding both
	 * hint texts so a second visit starts blank; the listener is set again each time.
	 */
	final void showRevisePasswordView() {
		if (revisePswView == null) {
			revisePswView = new RevisePswView(this);
		} else {
			revisePswView.newPswEdit.setText("");
			revisePswView.oldPswEdit.setText("");
			revisePswView.repeatPswEdit.setText("");
			revisePswView.repeatPswTips.setVisibility(View.GONE);
			revisePswView.lengthTips.setVisibility(View.GONE);
		}
		revisePswView.setListener(new RevisePswListener(this));
		contentFrame.removeAllViews();
		contentFrame.addView(revisePswView);
		titleBar.setTitle(getString(R.string.homepage_revise_password));
	}

	private PhoneRegisterView phoneRegisterView;

	/**
	 * Unlike the other views, the phone-change view keeps its state between visits; only its
	 * listener is replaced.
	 */
	final void showPhoneRegisterView() {
		if (phoneRegisterView == null) {
			phoneRegisterView = new PhoneRegisterView(this, 3);
		}
		phoneRegisterView.setListener(new PhoneChangeListener(this));
		contentFrame.removeAllViews();
		contentFrame.addView(phoneRegisterView);
		titleBar.setTitle(getString(R.string.homepage_revise_phone));
	}

	final void showEditPhoneView() {
		if (editPhoneNumView == null) {
			editPhoneNumView = new EditPhoneNumView(this);
		} else {
			editPhoneNumView.phoneEditText.setText("");
		}
		editPhoneNumView.continueButton
				.setOnClickListener(new CheckAccountClickListener(this));
		contentFrame.removeAllViews();
		contentFrame.addView(editPhoneNumView);
		titleBar.setTitle(getString(R.string.homepage_revise_phone_validate_password));
	}

	final void showUserInfoView() {

		// Built and given its listener only once; later visits just re-add it to the frame.
		if (userInfoView == null) {
			userInfoView = new EditUserView(this, userInfo);
			userInfoView.setListener(new EditUserSettingViewListener(this));
		}
		contentFrame.removeAllViews();
		contentFrame.addView(userInfoView);
		titleBar.setTitle(getString(R.string.homepage_revise_user_info));
	}

	/**
	 * Picks the back step by comparing the current title with each screen's title string, and
	 * finishes on any unknown title. For example, with the password title showing, back returns to
	 * the profile view; with the phone-change title it returns to the phone-check view.
	 */
	protected void handleBack() {
		if (getString(R.string.homepage_revise_user_info).equals(
				titleBar.getTitle())) {
			if (userInfoView.isChanged() || pendingSave) {
				// The activity stays open on this path; finish is not called here.
				showLoading();
				submitUserInfo();
			} else {
				finish();
			}
		} else if (getString(R.string.homepage_revise_phone_validate_password)
				.equals(titleBar.getTitle())) {
			showUserInfoView();
		} else if (getString(R.string.homepage_revise_phone).equals(
				titleBar.getTitle())) {
			showEditPhoneView();
		} else if (getString(R.string.homepage_revise_password).equals(
				titleBar.getTitle())) {
			showUserInfoView();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	private void submitUserInfo() {
		RequestManager.getInstance().updateUserInfo(new SaveUserInfoCallback(this), userInfo);
	}

	/**
	 * The first call only creates the dialog through DialogHelper; show() is called only on later
	 * calls, and only when the dialog is not already showing and the activity is not finishing.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = DialogHelper.createWaitDialog(this, "请稍等");
		} else {
			if (!loadingDialog.isShowing() && !isFinishing()) {
				loadingDialog.show();
			}
		}
	}

	/**
	 * Calls the profile view's onPhoneEdited after super.finish, then unregisters the handler and
	 * clears the field so onDestroy skips its own unregister.
	 */
	@Override
	public void finish() {
		super.finish();
		if (userInfoView != null) {
			userInfoView.onPhoneEdited();
		}
		if (messageHandler != null) {
			MessageDispatcher.getInstance().unregisterHandler(messageHandler);
			messageHandler = null;
		}
	}

	@Override
	protected void onDestroy() {
		if (messageHandler != null) {
			MessageDispatcher.getInstance().unregisterHandler(messageHandler);
			messageHandler = null;
		}
		super.onDestroy();
	}

}
