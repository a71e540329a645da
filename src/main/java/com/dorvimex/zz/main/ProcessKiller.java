/*
 * Kills the app's own process when run; killApp submits it to TaskExecutor after finishing the
 * activity.
 */
package com.dorvimex.zz.main;

class ProcessKiller implements Runnable {

	final MainActivity activity;

	ProcessKiller(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
