/*
 * Click handler that only dismisses the tips dialog and starts no submission itself.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class SetNewUserInfoSubmitClickListener implements View.OnClickListener {

    final SetNewUserInfoView view;

    SetNewUserInfoSubmitClickListener(SetNewUserInfoView view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(this.view.context, this.view.tipsDialog);
    }
}
