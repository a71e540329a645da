/*
 * Handler that passes each received message to MessageDispatcher.dispatchMessage. Its no-argument
 * constructor binds it to the looper of the creating thread, so it must be created on a thread
 * that has a looper.
 */
package com.dorvimex.zz.dispatch;

import android.os.Handler;
import android.os.Message;

/**
 * 把收到的消息交给 MessageDispatcher 处理。
 * 
 */
class DispatchHandler extends Handler {
	final MessageDispatcher dispatcher;

	DispatchHandler(MessageDispatcher mApp) {
		super();
		this.dispatcher = mApp;
	}

	/**
	 * Forwards the message to the dispatcher.
	 */
	@Override
	public void handleMessage(Message message) {
		dispatcher.dispatchMessage(message);
	}
	
}
