package com.dorvimex.app.ui.view;

import com.dorvimex.zz.util.ToastUtil;

import java.util.TimerTask;

/**
 * Timer task that shows the keyboard for the password field; it runs on the Timer thread, not
 * the UI thread.
 */
class HideKeyboardTask extends TimerTask {
    final ResetPasswordView view;

    HideKeyboardTask(ResetPasswordView passwordView) {
        super();
        view = passwordView;
    }

    @Override
    public void run() {
        ToastUtil.showSoftInput(view.passwordEdit);
    }
}
