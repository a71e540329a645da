/*
 * Self-rescheduling one-second tick on EditUserlInfoActivity's handler.
 */
package com.dorvimex.zz.ui.activity;

/**
 * Posts message 506 every second until its callbacks are removed.
 */
class CountdownTickRunnable implements Runnable {
	final EditUserlInfoActivity activity;

	CountdownTickRunnable(EditUserlInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The message is queued before the repost, so removing the callbacks stops later ticks,
		// but a 506 that is already queued is still delivered.
		this.activity.handler.sendEmptyMessage(506);
		this.activity.handler.postDelayed(this, 1000L);
	}
}
