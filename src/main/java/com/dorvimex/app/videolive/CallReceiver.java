package com.dorvimex.app.videolive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvimex.zz.dispatch.MessageDispatcher;

/**
 * Forwards an incoming broadcast to the message dispatcher, but only when its "type" extra is
 * exactly "video".
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String from = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");
		// Written with the literal first, so a missing "type" extra yields false instead of
		// throwing; a call with no "from" is dropped, since the handler needs the caller id.
		if("video".equals(type) && from != null){
			MessageDispatcher.getInstance().notifyOutboxHandlers(100007, 0, 0, from);
		}
	}

}
