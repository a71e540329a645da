/*
 * Click handler that reads the phone number typed in the edit-phone view, encrypts it with
 * CryptoUtil and sends it to the account check, which CheckAccountCallback answers.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.util.CryptoUtil;

class CheckAccountClickListener implements View.OnClickListener {
    final EditUserSettingActivity activity;

    CheckAccountClickListener(EditUserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RequestManager.getInstance().checkAccount(new CheckAccountCallback(this), CryptoUtil
                .encrypt(activity.editPhoneNumView.phoneEditText.getText().toString()));
    }
}
