/*
 * Drives a two-second loop: each run sends message 1003, which the handler callback turns into
 * showNextAvatar, then re-posts itself 2000 ms later until it is removed.
 */
package com.dorvimex.zz.ui.activity;

// Runnable for VideoLivingActivity: posts message 1003 every two seconds
class PeriodicCheckRunnable implements Runnable {
    final VideoLivingActivity activity;

    PeriodicCheckRunnable(VideoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1003);
        activity.handler.postDelayed(this, 2000L);
    }
}
