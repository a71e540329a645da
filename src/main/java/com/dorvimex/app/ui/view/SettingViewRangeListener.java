/*
 * Turns the two-thumb seek bar's progress into an age range that starts at 18, shows it as text,
 * and saves the settings once the drag ends.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.view.widget.OvonicSeekBar;

class SettingViewRangeListener implements OvonicSeekBar.OnSeekChangeListener {

	final SettingView settingView;

	SettingViewRangeListener(SettingView settingView) {
		this.settingView = settingView;
	}

	@Override
	public void onSeekFinished() {
		this.settingView.saveSettings();
	}

	@Override
	public void onRangeChanged(int minProgress, int maxProgress) {
		// Both thumbs are offset by 18, so progress 0 means age 18.
		this.settingView.minAge = 18 + minProgress;
		this.settingView.maxAge = 18 + maxProgress;
		// An upper age of 50 or more gets a plus sign; for example, progress 2 and 32 gives 20 -
		// 50+.
		if (this.settingView.maxAge >= 50) {
			this.settingView.ageText.setText(this.settingView.minAge + " - " + this.settingView.maxAge + "+");
		} else {
			this.settingView.ageText.setText(this.settingView.minAge + " - " + this.settingView.maxAge);
		}
	}
}
