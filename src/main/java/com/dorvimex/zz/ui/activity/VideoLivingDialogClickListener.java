/*
 * Click handler that only dismisses the activity's permission dialog through
 * DialogHelper.dismissSafely and leaves the activity running.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

// Listener for VideoLivingActivity: dismisses the permission dialog
class VideoLivingDialogClickListener implements View.OnClickListener {
    final VideoLivingActivity activity;

    VideoLivingDialogClickListener(VideoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(activity, activity.permissionDialog);
    }
}
