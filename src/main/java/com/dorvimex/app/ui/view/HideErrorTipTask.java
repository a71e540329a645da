package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.util.ToastUtil;

import java.util.TimerTask;

/**
 * Timer task that shows the soft keyboard for the focused phone number edit through ToastUtil.
 */
class HideErrorTipTask extends TimerTask {
    final PhoneRegisterView registerView;

    HideErrorTipTask(PhoneRegisterView registerView) {
        this.registerView = registerView;
    }

    @Override
    public void run() {
        ToastUtil.showSoftInput((View) registerView.phoneNumEdit);
    }
}
