package com.dorvimex.zz.ui.activity;

import com.dorvimex.app.ui.view.PhoneRegisterView;

class PhoneRegisterListener implements PhoneRegisterView.OnPhoneCheckListener {
    final EditUserSettingActivity activity;

    PhoneRegisterListener(EditUserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhoneChecked(String newPhone) {
        activity.userInfo.setPhone(newPhone);
        activity.showUserInfoView();
        activity.pendingSave = true;
    }
}
