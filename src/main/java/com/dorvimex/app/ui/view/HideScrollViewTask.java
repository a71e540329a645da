package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.util.ToastUtil;

import java.util.TimerTask;

/**
 * Timer task that shows the soft keyboard for the focused password input through ToastUtil.
 */
class HideScrollViewTask extends TimerTask {
    final PhoneLoginView phoneLoginView;

    HideScrollViewTask(PhoneLoginView phoneLoginView) {
        this.phoneLoginView = phoneLoginView;
    }

    @Override
    public void run() {
        // Runs on the timer thread, not the UI thread.
        ToastUtil.showSoftInput((View) phoneLoginView.passwordInput);
    }
}
