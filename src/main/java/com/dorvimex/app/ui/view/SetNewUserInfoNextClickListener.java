/*
 * Click handler that dismisses the tips dialog before asking the form to show its photo picker.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class SetNewUserInfoNextClickListener implements View.OnClickListener {

    final SetNewUserInfoView view;

    SetNewUserInfoNextClickListener(SetNewUserInfoView view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(this.view.context, this.view.tipsDialog);
        this.view.showPhotoPicker();
    }
}
