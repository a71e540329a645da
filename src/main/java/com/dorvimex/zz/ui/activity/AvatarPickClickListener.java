/*
 * Click handler that starts an image pick through FileUtil, passing 480 and 480 as the size
 * arguments, then dismisses the activity's photo dialog.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.util.FileUtil;
import com.dorvimex.zz.dialog.DialogHelper;

class AvatarPickClickListener implements View.OnClickListener {
    final EditUserlInfoActivity activity;

    AvatarPickClickListener(EditUserlInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FileUtil.pickImage(activity, 480, 480);
        DialogHelper.dismissSafely(activity, activity.photoDialog);
    }
}
