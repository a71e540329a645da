/*
 * Click handler that dismisses the activity's report dialog through DialogHelper.dismissSafely and
 * does nothing else, so this click sends no report.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

// Click listener for VideoLivingActivity: dismisses the report dialog
class VideoLivingShareClickListener implements View.OnClickListener {
    final VideoLivingActivity activity;

    VideoLivingShareClickListener(VideoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(activity, activity.reportDialog);
    }
}
