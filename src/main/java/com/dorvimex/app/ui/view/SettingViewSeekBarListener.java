/*
 * Maps the distance seek bar to a distance in metres and a km label, and saves the settings when
 * the touch is released.
 */
package com.dorvimex.app.ui.view;

import android.widget.SeekBar;

class SettingViewSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final SettingView settingView;

    SettingViewSeekBarListener(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saving happens once per drag, not on every progress step.
        this.settingView.saveSettings();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is zero-based, so progress 0 gives 1000 m. Progress 99 gives 100000, which is
        // labelled 100km+.
        this.settingView.distance = (progress + 1) * 1000;
        if (this.settingView.distance >= 100000) {
            this.settingView.distanceText.setText((progress + 1) + "km+");
        } else {
            this.settingView.distanceText.setText((progress + 1) + "km");
        }
    }
}
