/*
 * Once the phone view reports a checked number, stores it on the activity's user and then switches
 * the screen back to the user info view.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.app.ui.view.PhoneRegisterView;

// Listener for SettingActivity: receives the checked phone number
class SettingPhoneRegisterListener implements PhoneRegisterView.OnPhoneCheckListener {
    final SettingActivity activity;

    SettingPhoneRegisterListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhoneChecked(String phone) {
        activity.user.setPhone(phone);
        activity.showUserInfoView();
    }
}
