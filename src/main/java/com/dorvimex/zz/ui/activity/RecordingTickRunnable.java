/*
 * Self-rescheduling one-second ticker on EditUserlInfoActivity's handler; it sends 505 where the
 * sibling tickers send 506 and 507.
 */
package com.dorvimex.zz.ui.activity;

/**
 * Posts message 505 every second until its callbacks are removed.
 */
class RecordingTickRunnable implements Runnable {
	final EditUserlInfoActivity activity;

	RecordingTickRunnable(EditUserlInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The message is sent before the repost, so after the callbacks are removed one last 505
		// may still be waiting in the queue.
		this.activity.handler.sendEmptyMessage(505);
		// Reposting itself makes the loop run forever unless it is removed.
		this.activity.handler.postDelayed(this, 1000L);
	}
}
