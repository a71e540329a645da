/*
 * Click handler that only dismisses the photo dialog, through DialogHelper with the form's
 * context.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class SetNewUserInfoSaveClickListener implements View.OnClickListener {

    final SetNewUserInfoView view;

    SetNewUserInfoSaveClickListener(SetNewUserInfoView view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(view.context, view.photoDialog);
    }
}
