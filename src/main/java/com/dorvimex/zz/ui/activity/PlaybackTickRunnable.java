/*
 * Self-rescheduling one-second ticker on EditUserlInfoActivity's handler.
 */
package com.dorvimex.zz.ui.activity;

/**
 * One-second ticker for audition playback; it reposts itself until the handler removes it in case
 * 507.
 */
class PlaybackTickRunnable implements Runnable {
    final EditUserlInfoActivity activity;

    PlaybackTickRunnable(EditUserlInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The message is sent at the start of each run, so the first 507 goes out as soon as the
        // runnable first runs, not one second later.
        activity.handler.sendEmptyMessage(507);
        activity.handler.postDelayed(this, 1000);
    }
}
