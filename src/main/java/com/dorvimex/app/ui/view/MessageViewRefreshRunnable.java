/*
 * Runs 800 ms after a refresh: it stops the load-more state when the view reports no more data,
 * then calls loadMore in either case.
 */
package com.dorvimex.app.ui.view;

class MessageViewRefreshRunnable implements Runnable {
	final MessageViewLoadListener listener;

	MessageViewRefreshRunnable(MessageViewLoadListener l) {
		listener = l;
	}

	@Override
	public void run() {
		if (!listener.view.hasMore) {
			listener.view.listView.stopLoadMore();
		}
		listener.view.loadMore();
	}
}
