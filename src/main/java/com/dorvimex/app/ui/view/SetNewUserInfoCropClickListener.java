/*
 * Click handler that starts image picking through FileUtil with 480 and 480 as the size arguments,
 * then dismisses the photo dialog.
 */
package com.dorvimex.app.ui.view;

import android.app.Activity;
import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.util.FileUtil;

class SetNewUserInfoCropClickListener implements View.OnClickListener {

    final SetNewUserInfoView view;

    SetNewUserInfoCropClickListener(SetNewUserInfoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The form's context must be an Activity for this cast to succeed.
        FileUtil.pickImage((Activity) this.view.context, 480, 480);
        DialogHelper.dismissSafely(this.view.context, this.view.photoDialog);
    }
}
