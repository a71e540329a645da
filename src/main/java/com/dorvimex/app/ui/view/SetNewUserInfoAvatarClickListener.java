/*
 * Click handler in the photo dialog that starts photo taking through FileUtil.takePhoto and then
 * dismisses the photo dialog.
 */
package com.dorvimex.app.ui.view;

import android.app.Activity;
import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.util.FileUtil;

class SetNewUserInfoAvatarClickListener implements View.OnClickListener {

    final SetNewUserInfoView view;

    SetNewUserInfoAvatarClickListener(SetNewUserInfoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The form's context must be an Activity, or this cast throws.
        FileUtil.takePhoto((Activity) view.context);
        DialogHelper.dismissSafely(view.context, view.photoDialog);
    }
}
