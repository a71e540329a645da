/*
 * Title-bar click handler for EditUserSettingActivity that delegates to handleBack, so all back
 * handling lives in the activity.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.ui.base.TitleBar;

class EditUserSettingTitleBarListener implements TitleBar.OnTitleClickListener {
    final EditUserSettingActivity activity;

    EditUserSettingTitleBarListener(EditUserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.handleBack();
    }
}
