package com.dorvimex.zz.ui.activity;

/**
 * Posts message 505 every second until its callbacks are removed.
 */
class RecordTickRunnable2 implements Runnable {
	final EditUserlInfoActivity activity;

	RecordTickRunnable2(EditUserlInfoActivity arg1) {
		this.activity = arg1;
	}

	@Override
	public void run() {
		this.activity.handler.sendEmptyMessage(505);
		// Reposting itself makes the loop run forever unless it is removed.
		this.activity.handler.postDelayed(this, 1000L);
	}
}
