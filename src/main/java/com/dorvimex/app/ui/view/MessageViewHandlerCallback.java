/*
 * Handler callback for MessageView that matches no message code, so handleMessage always returns
 * false and the Handler goes on to its own handleMessage.
 */
package com.dorvimex.app.ui.view;

import android.os.Handler;
import android.os.Message;

class MessageViewHandlerCallback implements Handler.Callback {
	final MessageView view;

	MessageViewHandlerCallback(MessageView v) {
		view = v;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = false;
		switch (msg.what) {

		default:
			break;
		}
		return result;
	}
}
