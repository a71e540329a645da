/*
 * Click handler that dismisses the tips dialog, clears the pending avatar and submits the user
 * info.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class SetNewUserInfoResetClickListener implements View.OnClickListener {

    final SetNewUserInfoView view;

    SetNewUserInfoResetClickListener(SetNewUserInfoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(this.view.context, this.view.tipsDialog);
        // The avatar is cleared first, so submitUserInfo runs with no pending avatar.
        this.view.setPendingAvatar(null);
        this.view.submitUserInfo();
    }
}
