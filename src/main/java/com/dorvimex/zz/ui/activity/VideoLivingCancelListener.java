package com.dorvimex.zz.ui.activity;

import android.content.DialogInterface;

// Cancel listener for VideoLivingActivity: resets the reported flag when the dialog is canceled
class VideoLivingCancelListener implements DialogInterface.OnCancelListener {
    final VideoLivingActivity activity;

    VideoLivingCancelListener(VideoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Canceling the dialog clears the flag, which lets heartbeat feedback (message 1000)
        // resume.
        activity.reported = false;
    }
}
