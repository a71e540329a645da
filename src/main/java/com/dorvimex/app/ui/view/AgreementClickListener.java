/*
 * Click handler that closes the dialog held by PhoneLoginView through DialogHelper.dismissSafely.
 * It passes the view's own context along with the dialog and does nothing else.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class AgreementClickListener implements View.OnClickListener {
    final PhoneLoginView phoneLoginView;

    AgreementClickListener(PhoneLoginView phoneLoginView) {
        this.phoneLoginView = phoneLoginView;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(phoneLoginView.context, phoneLoginView.dialog);
    }
}
