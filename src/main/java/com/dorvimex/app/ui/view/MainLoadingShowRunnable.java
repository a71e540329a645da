/*
 * Runnable that calls refresh on the given MainLoadingView when it runs.
 */
package com.dorvimex.app.ui.view;

class MainLoadingShowRunnable implements Runnable {
	final MainLoadingView view;

	MainLoadingShowRunnable(MainLoadingView v) {
		view = v;
	}

	@Override
	public void run() {
		view.refresh();
	}
}
