/*
 * Broadcast receiver that turns the video activity's speaker off or on according to the intent's
 * "state" extra.
 */
package com.dorvimex.zz.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 耳机插拔：插上耳机时关闭扬声器，拔下后重新打开
 */
class HeadsetReceiver extends BroadcastReceiver {

	final VideoLivingActivity activity;

	HeadsetReceiver(VideoLivingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as 0, so only an explicit 1 turns the speaker off; every other
		// value turns it back on.
		if (intent.getIntExtra("state", 0) == 1) {
			activity.disableSpeaker();
		} else {
			activity.enableSpeaker();
		}
	}
}
