package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.util.ToastUtil;

import java.util.TimerTask;

/**
 * Timer task that hides the phone number edit view through ToastUtil.
 */
class HideErrorTipTask extends TimerTask {
    final PhoneRegisterView registerView;

    HideErrorTipTask(PhoneRegisterView registerView) {
        this.registerView = registerView;
    }

    @Override
    public void run() {
        ToastUtil.hideView((View) registerView.phoneNumEdit);
    }
}
