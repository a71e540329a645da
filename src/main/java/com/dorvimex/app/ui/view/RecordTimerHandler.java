/*
 * Handler callback for ChatInputView's voice recording, reading the view's keyboard helper,
 * listener and handler. It returns false, so the Handler's own handleMessage still runs after it.
 */
package com.dorvimex.app.ui.view;

import android.os.Handler;
import android.os.Message;

class RecordTimerHandler implements Handler.Callback {
    final ChatInputView owner;

    RecordTimerHandler(ChatInputView owner) {
        this.owner = owner;
    }

    // 500 ends the recording, 501 reports the volume every 100 ms
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 500:
                owner.keyboardHelper.stopRecord();
                // Whole seconds since lastTouchTime, truncated: a hold of 2900 ms gives 2.
                int durationSec = (int) ((System.currentTimeMillis() - owner.lastTouchTime) / 1000);
                if (owner.listener != null) {
                    owner.listener.onVoiceFinished(true, durationSec, owner.keyboardHelper.getRecordPath());
                }
                // Zeroing lastTouchTime and removing any pending 501 message ends the volume
                // polling loop that case 501 keeps rescheduling.
                owner.lastTouchTime = 0L;
                if (owner.handler != null) {
                    owner.handler.removeMessages(501);
                }
                break;
            case 501:
                if (owner.listener != null) {
                    owner.listener.onVolumeChanged(owner.keyboardHelper.getVoiceLevel(10));
                }
                owner.handler.sendEmptyMessageDelayed(501, 100L);
                break;
        }
        return false;
    }
}
