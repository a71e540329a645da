package com.dorvimex.zz.ui.activity;

import com.dorvimex.ui.base.TitleBar;

// Listener for SettingActivity: handles the title bar click
class SettingTitleBarBackListener implements TitleBar.OnTitleClickListener {
    final SettingActivity activity;

    SettingTitleBarBackListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // All back handling is left to the activity, so this listener holds no state of its own.
        activity.handleBack();
    }
}
