package com.dorvimex.zz.ui.activity;

/**
 * Posts message 506 every second until its callbacks are removed.
 */
class PlayTickRunnable implements Runnable {
	final EditUserlInfoActivity activity;

	PlayTickRunnable(EditUserlInfoActivity arg1) {
		this.activity = arg1;
	}

	@Override
	public void run() {
		this.activity.handler.sendEmptyMessage(506);
		this.activity.handler.postDelayed(this, 1000L);
	}
}
