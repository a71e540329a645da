/*
 * Handler callback for MainLoadingView that matches no message code, so handleMessage always
 * returns false and the Handler goes on to its own handleMessage.
 */
package com.dorvimex.app.ui.view;

import android.os.Handler;
import android.os.Message;

class MainLoadingHandlerCallback implements Handler.Callback {
	final MainLoadingView view;

	MainLoadingHandlerCallback(MainLoadingView v) {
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
