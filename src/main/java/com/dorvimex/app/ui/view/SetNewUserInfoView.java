/*
 * A registration form that collects a nickname, sex, birthday, password and avatar for a new user
 * whose mobile number is supplied from outside through setMobile. Click, focus, radio and text
 * listeners all call into validateInput. With tips off, validateInput only restyles the continue
 * button. On press it shows toasts, checks the password length and then opens the photo tips
 * dialog. Avatar images are picked through a dialog and uploaded by uploadAvatar. submitUserInfo
 * and login read the nickname, birthday and password that only a successful validateInput stores,
 * so a full validation has to run before either request. Results come back through callback and
 * listener objects that each hold this view.
 */
package com.dorvimex.app.ui.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.R;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.callback.LinkClickHandler;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.util.CryptoUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.util.UploadManager;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.view.widget.RoundRectImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 新用户完善资料
 * 
 */
public class SetNewUserInfoView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Length in milliseconds of both the slide and the fade in animateShow and animateHide.
	 */
	private static final int ANIMATION_DURATION = 250;

	View rootView;
	EditText nameEdit;
	TextView birthdayText;
	EditText passwordEdit;
	TextView passwordTips;
	TextView nameTips;
	TextView birthdayTips;
	private TextView nameLengthText;
	private TextView noteText;
	private TextView agreementText;
	private RadioGroup sexGroup;
	private RadioButton maleButton;
	private RadioButton femaleButton;
	RoundRectImageView avatarImage;
	private Button continueButton;
	private String nickName;
	private String birthday;
	private String password;
	private String mobile;
	/**
	 * Uploaded avatar address. validateInput blocks while it is null, and submitUserInfo sends it
	 * as the avatar.
	 */
	String avatarPath;
	/**
	 * 头像提示框"继续"提交前清空；已上传的头像地址仍在 avatarPath。
	 */
	String pendingAvatar;
	/**
	 * Date the birthday picker opens on. It is created on the first opening and kept for later
	 * ones.
	 */
	Calendar calendar;
	/**
	 * validateInput checks this flag rather than the birthday text, so a birthday counts only once
	 * this is true.
	 */
	boolean birthdayChosen = false;
	/**
	 * Sex code: -1 means none is picked, 1 is male and 2 is female, as set in onCheckedChanged.
	 * validateInput rejects -1.
	 */
	private int sex = -1;

	Context context;
	Dialog loadingDialog;
	Dialog tipsDialog;
	private LayoutInflater inflater;
	OnUserInfoListener listener;

	/**
	 * The context is stored before initViews because toasts, dialogs and uploads all use it later.
	 */
	public SetNewUserInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initViews();
	}

	public SetNewUserInfoView(Context context) {
		this(context, null);
	}

	/**
	 * Inflates the layout with this view as its root, finds the children and registers this object
	 * as their click, focus and checked-change listener. It then focuses the name field and raises
	 * the soft keyboard on it.
	 */
	private void initViews() {
		rootView = inflater.inflate(R.layout.set_new_user_info_view, this);

		nameEdit = (EditText) rootView.findViewById(R.id.set_new_user_info_view_name);
		birthdayText = (TextView) rootView.findViewById(R.id.set_new_user_info_view_birthday);
		passwordEdit = (EditText) rootView.findViewById(R.id.set_new_user_info_view_password);
		passwordTips = (TextView) rootView.findViewById(R.id.set_new_user_info_view_passwordtips);
		nameTips = (TextView) rootView.findViewById(R.id.set_new_user_info_view_nametips);
		birthdayTips = (TextView) rootView.findViewById(R.id.set_new_user_info_view_birthdaytips);
		avatarImage = (RoundRectImageView) rootView.findViewById(R.id.set_new_user_info_view_image);
		nameLengthText = (TextView) rootView.findViewById(R.id.set_new_user_info_view_name_length);
		noteText = (TextView) rootView.findViewById(R.id.set_new_user_info_view_note);
		agreementText = (TextView) rootView.findViewById(R.id.set_new_user_info_view_agreement);
		sexGroup = (RadioGroup) rootView.findViewById(R.id.set_new_user_info_view_radiogroup);
		maleButton = (RadioButton) rootView.findViewById(R.id.set_new_user_info_view_male);
		femaleButton = (RadioButton) rootView.findViewById(R.id.set_new_user_info_view_female);
		continueButton = (Button) rootView.findViewById(R.id.set_new_user_info_view_continue_btn);

		continueButton.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		sexGroup.setOnCheckedChangeListener(this);

		nameEdit.addTextChangedListener(nameWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);
		nameEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		birthdayText.setOnClickListener(this);
		// The birthday text gets a touch listener in addition to the click listener above.
		birthdayText.setOnTouchListener(new SetNewUserInfoTouchListener(this));
		nameEdit.setFocusable(true);
		nameEdit.setFocusableInTouchMode(true);
		// The name field takes focus before showSoftInput so that typing starts there.
		nameEdit.requestFocus();
		// Runs of word characters between 《 and 》 in the agreement text become clickable spans,
		// each one handled by the protocol click listener.
		ToastUtil.setClickableText(context, agreementText, new SpannableString(agreementText.getText()), Pattern.compile("《\\w+》"), new LinkClickHandler(new SetNewUserInfoProtocolClickListener(this)));
		ToastUtil.showSoftInput(rootView);

	}

	/**
	 * 设置电话号码
	 * 
	 * @param mobile 电话号码
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Stores a pending avatar path, separate from the uploaded address in avatarPath.
	 */
	final void setPendingAvatar(String path) {
		pendingAvatar = path;
	}

	/**
	 * Turns focus on or off for both text fields at once, in both normal and touch mode.
	 */
	final void setEditFocusable(boolean focusable) {
		nameEdit.setFocusable(focusable);
		passwordEdit.setFocusable(focusable);
		nameEdit.setFocusableInTouchMode(focusable);
		passwordEdit.setFocusableInTouchMode(focusable);
	}

	/**
	 * Text made only of spaces counts as empty.
	 */
	boolean isEditEmpty(EditText edit) {
		return edit.getText().toString().trim().isEmpty();
	}

	/**
	 * Checks the fields in a fixed order: name, sex, birthday, password, then avatar. It stops at
	 * the first failure and, if showTips is set, shows only that failure's toast. Only when every
	 * check passes does it store the trimmed nickname, birthday and password for submitUserInfo
	 * and login and return true. A failed call leaves the values from an earlier pass in place.
	 */
	private boolean validateInput(boolean showTips) {
		boolean flag = false;
		if (isEditEmpty(nameEdit)) {
			if (showTips) {
				ToastUtil.showToast(context, context.getString(R.string.set_new_user_info_name_tips), Toast.LENGTH_SHORT);
			}
		} else if (sex == -1) {
			if (showTips) {
				ToastUtil.showToast(context, context.getString(R.string.set_new_user_info_sex_tips), Toast.LENGTH_SHORT);
			}
		} else if (!birthdayChosen) {
			if (showTips) {
				ToastUtil.showToast(context, context.getString(R.string.set_new_user_info_birthday_tips), Toast.LENGTH_SHORT);
			}
		} else if (isEditEmpty(passwordEdit)) {
			if (showTips) {
				ToastUtil.showToast(context, context.getString(R.string.set_new_user_info_psw_tips), Toast.LENGTH_SHORT);
			}
		} else if (passwordEdit.getText().length() > 0) {
			if (avatarPath == null) {
				if (showTips) {
					ToastUtil.showToast(context, context.getString(R.string.set_new_user_info_avatar_tips), Toast.LENGTH_SHORT);
				}
			} else {
				nickName = nameEdit.getText().toString().trim();
				birthday = birthdayText.getText().toString().trim();
				// The stored password is trimmed, while the six-character check in onClick counts
				// the untrimmed text.
				password = passwordEdit.getText().toString().trim();
				flag = true;
			}

		}

		return flag;
	}

	/**
	 * Runs validation silently on every relevant change. The text is solid white when the form is
	 * complete and white at 0x80 alpha otherwise. The button is not disabled, so onClick validates
	 * again.
	 */
	final void updateContinueButton() {
		if (validateInput(false)) {
			continueButton.setTextColor(Color.parseColor("#ffffff"));
			continueButton.setBackgroundResource(R.drawable.selector_red_btn_bg);
		} else {
			continueButton.setTextColor(Color.parseColor("#80ffffff"));
			continueButton.setBackgroundResource(R.drawable.red_bg);
		}

	}

	/**
	 * The continue button validates with toasts, then requires at least six characters before
	 * logging an analytics event and opening the photo tips dialog. The avatar tap logs its own
	 * event and opens the picker.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.set_new_user_info_view_continue_btn:
				if (validateInput(true)) {
					// Five characters shows the length tip; six or more goes on to the photo tips
					// dialog.
					if (passwordEdit.getText().length() < 6) {
						ToastUtil.showToast(context, context.getString(R.string.set_new_user_info_psw_length_tips), Toast.LENGTH_SHORT);
					} else {
						MobclickAgent.onEvent(MainApp.getInstance().getApplicationContext(), "success_commit_userinfo");
						showPhotoTipsDialog();
					}

				}
				break;
			case R.id.set_new_user_info_view_image:
				MobclickAgent.onEvent(MainApp.getInstance().getApplicationContext(), "click_edit_photo_btn");
				showPhotoPicker();
				break;
			case R.id.set_new_user_info_view_birthday:
				showBirthdayPicker();
				break;

		}

	}

	/**
	 * The label of the focused field turns red (#d2464f) and goes back to grey (#c0c0c0) when
	 * focus leaves.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.set_new_user_info_view_name:
				if (hasFocus) {
					nameTips.setTextColor(Color.parseColor("#d2464f"));

				} else {
					nameTips.setTextColor(Color.parseColor("#c0c0c0"));
				}
				break;
			case R.id.set_new_user_info_view_password:
				if (hasFocus) {
					passwordTips.setTextColor(Color.parseColor("#d2464f"));

				} else {
					passwordTips.setTextColor(Color.parseColor("#c0c0c0"));
				}
				break;
		}

	}

	public void setListener(OnUserInfoListener listener) {
		this.listener = listener;
	}

	/**
	 * Maps the checked radio id to sex code 1 or 2, highlights the chosen label and restyles the
	 * button. Any other id, such as -1 after clearing the group, leaves sex unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.set_new_user_info_view_male:
				sex = 1;
				maleButton.setTextColor(Color.parseColor("#d2462f"));
				femaleButton.setTextColor(Color.parseColor("#6f6f6f"));
				updateContinueButton();
				break;
			case R.id.set_new_user_info_view_female:
				sex = 2;
				maleButton.setTextColor(Color.parseColor("#6f6f6f"));
				femaleButton.setTextColor(Color.parseColor("#d2462f"));
				updateContinueButton();
				break;
		}
	}

	/**
	 * 启动进度对话框
	 */
	private void showLoadingDialog(String message) {
		// The dialog is stored in the package-visible loadingDialog field. This class itself never
		// dismisses it.
		loadingDialog = DialogHelper.createWaitDialog(context, message);
	}

	/**
	 * 注册退出提示对话框
	 */
	public void showQuitDialog() {
		// "取消" runs SetNewUserInfoSubmitClickListener and "确定" runs
		// SetNewUserInfoCancelClickListener. The dialog shares tipsDialog with the photo tips
		// dialog, so only the latest one is kept.
		tipsDialog = DialogHelper.createGeneralDialog(context, context.getString(R.string.set_new_user_info_out_tips), "", "取消", new SetNewUserInfoSubmitClickListener(this), "确定", new SetNewUserInfoCancelClickListener(this));

	}

	/**
	 * 上传头像前提示对话框
	 */
	private void showPhotoTipsDialog() {
		// "换一张" runs SetNewUserInfoNextClickListener and "继续" runs
		// SetNewUserInfoResetClickListener.
		tipsDialog = DialogHelper.createGeneralDialog(context, context.getString(R.string.set_new_user_info_photo_tips_title), context.getString(R.string.set_new_user_info_photo_tips), "换一张", new SetNewUserInfoNextClickListener(this), "继续", new SetNewUserInfoResetClickListener(this));

	}

	/**
	 * 上传头像的选图提示对话框（相册/相机）
	 */
	Dialog photoDialog;
	
	/**
	 * Three labelled buttons for gallery, camera and cancel, each with its own listener. The
	 * fourth button has an empty label and a null listener.
	 */
	final void showPhotoPicker() {
		photoDialog = DialogHelper.createFourButtonDialog(context, context.getString(R.string.my_info_photo_by_pic), context.getString(R.string.my_info_photo_by_take_pic), context.getString(R.string.custom_dialog_cancel), "", new SetNewUserInfoCropClickListener(this), new SetNewUserInfoAvatarClickListener(this), new SetNewUserInfoSaveClickListener(this), null);
	}

	/**
	 * 显示进度对话框并上传头像图片
	 */
	public void uploadAvatar(Uri uri, String path) {
		// The wait dialog is raised before the upload starts, so it is on screen for the whole
		// transfer.
		showLoadingDialog("上传图片中，请稍等...");
		uploadImage(uri, path);
	}

	/**
	 * 生日选择器
	 */
	private Dialog datePickerDialog;

	/**
	 * The first call seeds calendar with 1990-01-01. Calendar.MONTH is zero-based, as
	 * DatePickerDialog expects, so January goes through as 0. Each call builds a new dialog.
	 */
	private void showBirthdayPicker() {
		if (calendar == null) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = null;
			try {
				date = simpleDateFormat.parse("1990-01-01");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calendar = Calendar.getInstance();
			calendar.setTime(date);
		}
		datePickerDialog = new DatePickerDialog(context, new SetNewUserInfoDateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	/**
	 * 上传图片
	 */
	private void uploadImage(Uri uri, String imagePath) {
		// Uploads the file at imagePath; the outcome arrives at SetNewUserInfoUploadCallback,
		// which holds this view.
		UploadManager.getInstance(context).upload(context, new File(imagePath), new SetNewUserInfoUploadCallback(this));
	}

	/**
	 * 注册请求
	 */

	final void submitUserInfo() {
		UserInfo userInfo = new UserInfo();
		userInfo.setBirthday(birthday);
		userInfo.setNickname(nickName);
		userInfo.setSex(sex);
		userInfo.setPhone(mobile);
		userInfo.setAvatar(avatarPath);
		userInfo.setClientId(MainApp.getInstance().getUserSession().getClientId());
		// The password goes through CryptoUtil.encrypt before it is sent, here and in login. The
		// mobile number is sent both inside userInfo and as its own argument.
		RequestManager.getInstance().register(new SetNewUserInfoRegisterCallback(this), userInfo, CryptoUtil.encrypt(password), mobile);
	}

	/**
	 * 登录请求
	 */
	final void login() {
		// Sends the same mobile number and encrypted password that registration used.
		RequestManager.getInstance().login(new SetNewUserInfoLoginCallback(this), mobile, CryptoUtil.encrypt(password));
	}

	/**
	 * 图片加载
	 */
	private ImageRequestHolder imageRequests = new ImageRequestHolder();

	/**
	 * Tags the view with the requested address before loading, and keeps the request in
	 * imageRequests so that cancelImageRequests can cancel it.
	 */
	final void loadAvatar(ImageView avatarImage, String avatar, int defaultResId, boolean defaultIfEmpty) {
		avatarImage.setTag(avatar);
		ImageRequest request = ImageLoader.getInstance().loadImage(avatar, new SetNewUserInfoImageCallback(this, avatarImage, defaultResId, defaultIfEmpty), true, false);
		imageRequests.addRequest(request);
	}

	/**
	 * 界面监听回调
	 */
	public interface OnUserInfoListener {

		public void onConfirm();

		public void onCancel();

	}

	/**
	 * Slides the view up from one of its own heights below into place while fading it from 0 to 1,
	 * both over 250 ms. ShowAnimationListener receives the view.
	 */
	public void animateShow(View view) {
		AnimationSet animationSet = new AnimationSet(false);

		TranslateAnimation transAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		transAnim.setDuration(ANIMATION_DURATION);
		transAnim.setRepeatCount(0);
		transAnim.setAnimationListener(new ShowAnimationListener(view));

		AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
		alphaAnim.setDuration(ANIMATION_DURATION);
		alphaAnim.setRepeatCount(0);
		alphaAnim.setFillAfter(false);

		animationSet.addAnimation(transAnim);
		animationSet.addAnimation(alphaAnim);
		view.startAnimation(animationSet);
	}

	/**
	 * Returns at once for an INVISIBLE view; a GONE view still animates. Otherwise it slides the
	 * view down by its own height while fading it from 0.8 to 0.
	 */
	public void animateHide(View view) {
		if (view.getVisibility() == View.INVISIBLE) {
			return;
		}
		AnimationSet animationSet = new AnimationSet(false);

		TranslateAnimation transAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		transAnim.setDuration(ANIMATION_DURATION);
		transAnim.setRepeatCount(0);
		transAnim.setAnimationListener(new HideAnimationListener(view));

		AlphaAnimation alphaAnim = new AlphaAnimation(0.8f, 0.0f);
		alphaAnim.setDuration(ANIMATION_DURATION);
		alphaAnim.setRepeatCount(0);
		alphaAnim.setFillAfter(false);

		animationSet.addAnimation(transAnim);
		animationSet.addAnimation(alphaAnim);
		view.startAnimation(animationSet);
	}
    /**
     * Cancels every load that loadAvatar has registered.
     */
    public void cancelImageRequests() {
		if (imageRequests != null) {
			imageRequests.cancelAll();
		}
	}
	/**
	 * These field initializers run after the super constructor and before the constructor body, so
	 * both watchers exist when initViews attaches them.
	 */
	TextWatcher nameWatcher =new SetNewUserInfoNickWatcher(this);
	TextWatcher passwordWatcher =new SetNewUserInfoPhoneWatcher(this);

}
