package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.util.CryptoUtil;

// Listener for SettingActivity: submits the entered phone number to the server
class SettingSubmitClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingSubmitClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The number is read when the button is clicked, not when the listener is built, and it is
        // passed through CryptoUtil.encrypt before it is sent.
        RequestManager.getInstance().checkAccount(new SettingSubmitCallback(this), CryptoUtil.encrypt(activity.editPhoneNumView.phoneEditText.getText().toString()));
    }
}
