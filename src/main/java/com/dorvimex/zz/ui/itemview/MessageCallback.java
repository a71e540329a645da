/*
 * Handler callback that passes the audio URL carried by message 111, which AuditionClickListener
 * posts, to view.playAudio. A null obj and any other code are ignored.
 */
package com.dorvimex.zz.ui.itemview;

import android.os.Handler;
import android.os.Message;

class MessageCallback implements Handler.Callback {
	final HomepageMyInfoView view;

	MessageCallback(final HomepageMyInfoView view) {
		this.view = view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 111:
				if (msg.obj == null) {
					/**@ 无需处理 */
				} else {
					view.playAudio((String) msg.obj);
				}
				break;
			default:
				break;
		}
		// Returning false lets the Handler also run its own handleMessage for every message.
		return false;
	}
}
