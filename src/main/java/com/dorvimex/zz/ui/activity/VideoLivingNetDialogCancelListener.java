package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

// Cancel button of the network dialog: dismisses it and finishes the activity
class VideoLivingNetDialogCancelListener implements View.OnClickListener {
    final VideoLivingInfoCallback parent;

    VideoLivingNetDialogCancelListener(VideoLivingInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the whole activity, not just the dialog.
        DialogHelper.dismissSafely(parent.activity, parent.activity.callDialog);
        parent.activity.finish();
    }
}
