/*
 * A settings screen for the match filters (shown sexes, distance, age range, auto matching) and
 * for notification switches. Building it inflates and wires the views, then at once requests
 * settings through SettingViewInfoCallback. refreshSettings copies the session's settings into
 * fields and widgets and records a snapshot. The sex and auto-match toggles call saveSettings,
 * which sends the five filter values to the server. Notification switches are stored only in local
 * preferences. isSettingsChanged compares the current values with the snapshot. The seek bar
 * listener objects get this view and its package-visible distance and age fields.
 */
package com.dorvimex.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.SettingsInfo;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.util.ActivityUtils;
import com.dorvimex.zz.util.NetworkUtil;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.view.widget.OvonicSeekBar;
import com.dorvimex.zz.view.widget.SwitchButton;

/**
 * 设置界面
 *
 */
public class SettingView extends RelativeLayout implements android.view.View.OnClickListener {

	/**
	 * Ages at or above MAX_AGE get a "+" label. Age bar positions are age − MIN_AGE, so 18 maps to
	 * 0 and 30 maps to 12.
	 */
	private static final int MAX_AGE = 50;
	private static final int MIN_AGE = 18;
	private static final int MAX_DISTANCE = 99;
	private View rootView;
	View loadingView;
	private Button contactButton;
	private Button logoutButton;
	private RelativeLayout showBoyLayout;
	private RelativeLayout showGirlLayout;
	private RelativeLayout noteRemindLayout;
	private RelativeLayout noteVibrationLayout;
	private TextView versionText;
	private SwitchButton showBoySwitch;
	private SwitchButton showGirlSwitch;
	private SwitchButton remindSwitch;
	private SwitchButton vibrationSwitch;
	private SwitchButton autoSwitch;
	private RelativeLayout accountLayout;
	/**
	 * 自动匹配
	 */
	private RelativeLayout autoLayout;
	private int sexMode;
	/**
	 * Distance in metres, shown as distance / 1000 km.
	 */
	int distance;
	int minAge;
	int maxAge;
	/**
	 * 1 means on and 0 means off. With any other value the switch is never set and the toggle does
	 * nothing.
	 */
	int autoMatch;
	private SeekBar distanceSeekBar;
	private OvonicSeekBar ageSeekBar;
	TextView distanceText;
	TextView ageText;
	Context context;
	private LayoutInflater inflater;
	private boolean showBoy;
	private boolean showGirl;
	OnSettingListener listener;

	public SettingView(Context context) {
		this(context, null);
	}

	/**
	 * Every construction sends a settings request right away.
	 */
	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initViews();
		fetchSettings();
	}

	private void initViews() {
		rootView = inflater.inflate(R.layout.setting_view, this);
		loadingView = rootView.findViewById(R.id.setting_view_loading);
		logoutButton = (Button) rootView.findViewById(R.id.setting_view_out);
		contactButton = (Button) rootView.findViewById(R.id.setting_view_contact);

		showBoyLayout = (RelativeLayout) rootView.findViewById(R.id.setting_view_show_sex_boy);
		showGirlLayout = (RelativeLayout) rootView.findViewById(R.id.setting_view_show_sex_girl);
		noteRemindLayout = (RelativeLayout) rootView.findViewById(R.id.setting_view_note_remind);
		noteVibrationLayout = (RelativeLayout) rootView.findViewById(R.id.setting_view_note_vibration);
		accountLayout = (RelativeLayout) rootView.findViewById(R.id.setting_view_account);
		autoLayout = (RelativeLayout) rootView.findViewById(R.id.setting_view_auto);

		autoSwitch = (SwitchButton) rootView.findViewById(R.id.setting_view_auto_state);
		showBoySwitch = (SwitchButton) rootView.findViewById(R.id.setting_view_show_boy_state);
		showGirlSwitch = (SwitchButton) rootView.findViewById(R.id.setting_view_show_girl_state);
		remindSwitch = (SwitchButton) rootView.findViewById(R.id.setting_view_remind_state);
		vibrationSwitch = (SwitchButton) rootView.findViewById(R.id.setting_view_vibration_state);

		distanceSeekBar = (SeekBar) rootView.findViewById(R.id.setting_view_distance_seekbar);
		ageSeekBar = (OvonicSeekBar) rootView.findViewById(R.id.setting_view_age_seekbar);

		ageText = (TextView) rootView.findViewById(R.id.setting_view_age_txt);
		distanceText = (TextView) rootView.findViewById(R.id.setting_view_distance_txt);
		versionText = (TextView) rootView.findViewById(R.id.setting_view_version);

		contactButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);

		showBoyLayout.setOnClickListener(this);
		showGirlLayout.setOnClickListener(this);
		noteRemindLayout.setOnClickListener(this);
		noteVibrationLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		autoLayout.setOnClickListener(this);
	}

	/**
	 * 根据用户设置刷新界面
	 */
	final void refreshSettings() {
		// Does nothing if the session or its settings are null. The originals are snapshotted
		// here, so isSettingsChanged measures changes since the latest refresh.
		if (MainApp.getInstance().getUserSession() != null && MainApp.getInstance().getUserSession().getSettings() != null) {
			distance = MainApp.getInstance().getUserSession().getSettings().getDistance();
			sexMode = MainApp.getInstance().getUserSession().getSettings().getSexMode();
			maxAge = MainApp.getInstance().getUserSession().getSettings().getMaxAge();
			minAge = MainApp.getInstance().getUserSession().getSettings().getMinAge();
			autoMatch = MainApp.getInstance().getUserSession().getSettings().getAutoMatch();
			originalSexMode = sexMode;
			originalDistance = distance;
			originalMaxAge = maxAge;
			originalMinAge = minAge;

			// Mode 0 shows both sexes, 1 shows boys only and 2 shows girls only. Any other value
			// leaves the switches and flags as they were.
			switch (sexMode) {
				case 0:
					showBoySwitch.setChecked(true);
					showGirlSwitch.setChecked(true);
					showBoy = true;
					showGirl = true;
					break;
				case 1:
					showBoySwitch.setChecked(true);
					showGirlSwitch.setChecked(false);
					showBoy = true;
					showGirl = false;
					break;
				case 2:
					showBoySwitch.setChecked(false);
					showGirlSwitch.setChecked(true);
					showBoy = false;
					showGirl = true;
					break;
				default:
					break;
			}

			// Integer division truncates: 2500 shows "2km", and 150000 shows "150km+".
			if (distance >= 100*1000) {
				distanceText.setText(distance / 1000 + "km+");
			} else {
				distanceText.setText(distance / 1000 + "km");
			}
			// Progress p stands for (p + 1) km, as SettingViewSeekBarListener writes it, so the
			// bar runs from 1 to 100 km and a distance of 100 km or more pins it at its maximum.
			distanceSeekBar.setMax(MAX_DISTANCE);
			// A distance of 500 gives -1, which the seek bar clamps to 0, the 1 km position.
			distanceSeekBar.setProgress(distance / 1000 - 1);
			// Attached after setProgress, so the programmatic progress set in this refresh is not
			// passed to the new listener.
			distanceSeekBar.setOnSeekBarChangeListener(new SettingViewSeekBarListener(this));

			if (maxAge >= MAX_AGE) {
				ageText.setText(minAge + " - " + maxAge + "+");
			} else {
				ageText.setText(minAge + " - " + maxAge);
			}
			// Ages 20 to 35 become bar positions 2 to 17.
			ageSeekBar.setRange(minAge - MIN_AGE, maxAge - MIN_AGE);
			ageSeekBar.setOnRangeChangeListener(new SettingViewRangeListener(this));

			// Both notification preferences are treated as true when the key is missing.
			if (PreferenceUtil.getBoolean(context, "is_push_msg_setting", true)) {
				remindSwitch.setChecked(true);
			} else {
				remindSwitch.setChecked(false);
			}

			if (PreferenceUtil.getBoolean(context, "is_vibration_remind_setting", true)) {
				vibrationSwitch.setChecked(true);
			} else {
				vibrationSwitch.setChecked(false);
			}

			if (autoMatch == 1) {
				autoSwitch.setChecked(true);
			} else if (autoMatch == 0) {
				autoSwitch.setChecked(false);
			}

			versionText.setText("版本" + NetworkUtil.getVersionName(context));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting_view_show_sex_boy:
				showBoy = !showBoy;
				if (showBoy) {
					showBoySwitch.setChecked(true);
				} else {
					showBoySwitch.setChecked(false);
				}
				if ((!showGirl)) {
					showGirl = true;
					showGirlSwitch.setChecked(true);
				}
				saveSettings();
				break;
			case R.id.setting_view_show_sex_girl:
				showGirl = !showGirl;
				if (showGirl) {
					showGirlSwitch.setChecked(true);
				} else {
					showGirlSwitch.setChecked(false);
				}
				if (!showBoy) {
					showBoy = true;
					showBoySwitch.setChecked(true);
				}
				saveSettings();
				break;
			// Turning push off also turns vibration off. Turning push back on leaves vibration
			// off.
			case R.id.setting_view_note_remind:
				if (PreferenceUtil.getBoolean(context, "is_push_msg_setting", true)) {
					PreferenceUtil.putBoolean(context, "is_push_msg_setting", false);
					remindSwitch.setChecked(false);
					PreferenceUtil.putBoolean(context, "is_vibration_remind_setting", false);
					vibrationSwitch.setChecked(false);
				} else {
					PreferenceUtil.putBoolean(context, "is_push_msg_setting", true);
					remindSwitch.setChecked(true);
				}
				break;
			// Taps on vibration are ignored while push is off.
			case R.id.setting_view_note_vibration:
				if (PreferenceUtil.getBoolean(context, "is_push_msg_setting", true)) {
					if (PreferenceUtil.getBoolean(context, "is_vibration_remind_setting", true)) {
						PreferenceUtil.putBoolean(context, "is_vibration_remind_setting", false);
						vibrationSwitch.setChecked(false);
					} else {
						PreferenceUtil.putBoolean(context, "is_vibration_remind_setting", true);
						vibrationSwitch.setChecked(true);
					}
				}
				break;
			case R.id.setting_view_auto:
				if (autoMatch == 1) {
					autoMatch = 0;
					autoSwitch.setChecked(false);
				} else if (autoMatch == 0) {
					autoMatch = 1;
					autoSwitch.setChecked(true);
				}
				saveSettings();
				break;
			case R.id.setting_view_account:
				if (listener != null) {
					listener.onAccountClick();
				}
				break;
			case R.id.setting_view_contact:
				// Opens a chat with a UserInfo whose only set field is user id 1.
				UserInfo userInfo = new UserInfo();
				userInfo.setUserId(1L);
				ActivityUtils.startChatActivity(context, userInfo);
				break;
			case R.id.setting_view_out:
				showLogoutDialog();
				break;
		}
	}
	private int originalSexMode ;
	private int originalDistance ;
	private int originalMaxAge ;
	private int originalMinAge;
	/**
	 * 请求设置接口
	 */
	final void saveSettings() {
		// Derives sexMode from the two flags; if both were false, the previous mode would stay.
		// All five values are sent, and the reply goes to SettingViewUpdateCallback.
		if (showBoy && showGirl) {
			sexMode = 0;
		} else if (showBoy && !showGirl) {
			sexMode = 1;
		} else if (!showBoy && showGirl) {
			sexMode = 2;
		}
		SettingsInfo settingsInfo = new SettingsInfo();
		settingsInfo.setDistance(distance);
		settingsInfo.setSexMode(sexMode);
		settingsInfo.setMaxAge(maxAge);
		settingsInfo.setMinAge(minAge);
		settingsInfo.setAutoMatch(autoMatch);
		RequestManager.getInstance().updateSettings(new SettingViewUpdateCallback(this), settingsInfo);
	}
    public void onRelease(){
    }

	/**
	 * 开始请求设置接口
	 */
	private void fetchSettings() {
		RequestManager.getInstance().request(new SettingViewInfoCallback(this), context);
	}

	public void showLogoutDialog() {
	     // "取消" runs SettingViewRegionClickListener and "确定" runs SettingViewConfirmClickListener.
	     // The dialog is kept in exitDialog.
	     exitDialog = DialogHelper.createGeneralDialog(this.context, "确定要退出登录吗？", "", "取消", new SettingViewRegionClickListener(this), "确定", new SettingViewConfirmClickListener(this));
	}

	public void refreshStatus() {
		// Sends status value 1, and the reply goes to SettingViewSaveCallback.
		RequestManager.getInstance().updateStatus(new SettingViewSaveCallback(this), 1);
	}

	Dialog exitDialog;

	/**
	 * 显示进度对话框
	 */
	Dialog progressDialog;
	final void showProgressDialog() {
		// A wait dialog with a null message, kept in progressDialog for later dismissal.
		progressDialog = DialogHelper.createWaitDialog(context, (String) null);
	}

	/**
	 * 是否改变了设置
	 */
	public boolean isSettingsChanged() {
		// Compares four values, leaving out autoMatch. Before any refresh, every field and
		// snapshot is 0, so it returns false.
		if (originalSexMode != sexMode||originalDistance!=distance||originalMaxAge!=maxAge||originalMinAge!=minAge) {
			return true;
		}
		return false;
	}

	public void setListener(OnSettingListener listener) {
		this.listener = listener;
	}

	public interface OnSettingListener {

		public void onExit();

		/**
		 * 转向账户界面
		 */
		public void onAccountClick();
	}

}
