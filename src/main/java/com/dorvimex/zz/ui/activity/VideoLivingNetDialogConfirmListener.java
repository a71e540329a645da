/*
 * Closes the network error dialog and, unlike the cancel button, keeps the activity open. The
 * dialog stays in callDialog, so a later error shows it again.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

// Confirm button of the network dialog: dismisses it
class VideoLivingNetDialogConfirmListener implements View.OnClickListener {
    final VideoLivingInfoCallback parent;

    VideoLivingNetDialogConfirmListener(VideoLivingInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(parent.activity, parent.activity.callDialog);
    }
}
