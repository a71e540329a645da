/*
 * Each run sends message 1002, so the handler callback counts countdownSec down by one, and then
 * re-posts itself one second later until it is removed.
 */
package com.dorvimex.zz.ui.activity;

// Runnable for VideoLivingActivity: countdown tick every second
class TimerTickRunnable implements Runnable {
    final VideoLivingActivity activity;

    TimerTickRunnable(VideoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1002);
        activity.handler.postDelayed(this, 1000L);
    }
}
