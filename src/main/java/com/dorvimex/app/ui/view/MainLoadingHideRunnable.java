/*
 * Runnable that calls loadUsers on the given MainLoadingView when it runs.
 */
package com.dorvimex.app.ui.view;

class MainLoadingHideRunnable implements Runnable {
	final MainLoadingView view;

	MainLoadingHideRunnable(MainLoadingView v) {
		view = v;
	}

	@Override
	public void run() {
		view.loadUsers();
	}
}
