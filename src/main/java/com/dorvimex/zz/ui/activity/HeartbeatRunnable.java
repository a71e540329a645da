/*
 * Keeps a repeating loop on the activity's handler: each run sends message 1000 and re-posts
 * itself after searchTimeoutMs, so it repeats until it is removed from the handler.
 */
package com.dorvimex.zz.ui.activity;

// Runnable for VideoLivingActivity: posts message 1000 repeatedly
class HeartbeatRunnable implements Runnable {
    final VideoLivingActivity activity;

    HeartbeatRunnable(VideoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1000);
        activity.handler.postDelayed(this, activity.searchTimeoutMs);
    }
}
