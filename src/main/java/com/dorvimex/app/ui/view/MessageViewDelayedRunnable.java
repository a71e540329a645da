/*
 * Runnable that calls loadMore on the MessageView reached through the given load listener.
 */
package com.dorvimex.app.ui.view;

class MessageViewDelayedRunnable implements Runnable {
	final MessageViewLoadListener listener;

	MessageViewDelayedRunnable(MessageViewLoadListener l) {
		listener = l;
	}

	@Override
	public void run() {
		listener.view.loadMore();
	}
}
