/*
 * Click handler that asks the activity to pick a video, then dismisses the photo dialog, the same
 * dialog that the avatar and voice options close.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class PhotoClickListener implements View.OnClickListener {
    final EditUserlInfoActivity activity;

    PhotoClickListener(EditUserlInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pickVideo();
        DialogHelper.dismissSafely(activity, activity.photoDialog);
    }
}
