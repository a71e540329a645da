/*
 * Applies a verified new phone number: it stores the number on the activity's userInfo, redraws
 * the user info view and marks the settings as needing a save.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.app.ui.view.PhoneRegisterView;

class PhoneChangeListener implements PhoneRegisterView.OnPhoneCheckListener {
    final EditUserSettingActivity activity;

    PhoneChangeListener(EditUserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhoneChecked(String newPhone) {
        activity.userInfo.setPhone(newPhone);
        activity.showUserInfoView();
        // The flag is raised even when the new number equals the old one, because no comparison is
        // made here.
        activity.pendingSave = true;
    }
}
