/*
 * Click handler on PhoneLoginView's dialog. It dismisses the dialog through DialogHelper first and
 * then calls the view's resendCode.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class LoginClickListener implements View.OnClickListener {
    final PhoneLoginView phoneLoginView;

    LoginClickListener(PhoneLoginView phoneLoginView) {
        this.phoneLoginView = phoneLoginView;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(phoneLoginView.context, phoneLoginView.dialog);
        phoneLoginView.resendCode();
    }
}
