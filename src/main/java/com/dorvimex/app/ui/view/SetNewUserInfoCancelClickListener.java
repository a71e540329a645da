/*
 * Click handler that dismisses the tips dialog and then reports a cancel to the form's listener,
 * if one is set.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class SetNewUserInfoCancelClickListener implements View.OnClickListener {

    final SetNewUserInfoView view;

    SetNewUserInfoCancelClickListener(SetNewUserInfoView view) {
        this.view= view;
    }
    @Override
    public void onClick(View v) {
        // The dialog is closed before the listener runs, so onCancel sees it already dismissed.
        DialogHelper.dismissSafely(view.context, view.tipsDialog);
        if (view.listener != null) {
            view.listener.onCancel();
        }
    }
}
