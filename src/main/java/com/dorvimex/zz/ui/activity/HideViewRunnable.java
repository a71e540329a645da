/*
 * Hides the activity's tips view with GONE, which also gives up its layout space; it runs once per
 * post and does not re-post itself.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

// Runnable for VideoLivingActivity: hides the hint view
class HideViewRunnable implements Runnable {
    final VideoLivingActivity activity;

    HideViewRunnable(VideoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tipsView.setVisibility(View.GONE);
    }
}
