/*
 * Responds to the video controller's permission check. A grant dismisses the permission dialog,
 * but only when it exists and is showing; a denial asks the activity to show that dialog.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.app.videolive.VideoCallController;

// Callback for VideoLivingActivity: closes or shows the permission dialog
class VideoLivingControlListener implements VideoCallController.VideoLivingControlCallback {
    final VideoLivingActivity activity;

    VideoLivingControlListener(VideoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        if (activity.permissionDialog != null && activity.permissionDialog.isShowing()) {
            DialogHelper.dismissSafely(activity, activity.permissionDialog);
        }
    }

    @Override
    public void onPermissionDenied() {
        activity.showPermissionDialog();
    }
}
