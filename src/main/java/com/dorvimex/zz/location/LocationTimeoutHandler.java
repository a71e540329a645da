package com.dorvimex.zz.location;

import android.os.Handler;
import android.os.Message;

/**
 * Counts timeout ticks. When the count reaches the mode's limit, it falls back from network to
 * GPS, or reports failure in GPS mode.
 */
class LocationTimeoutHandler extends Handler {
    final LocationHelper owner;


    LocationTimeoutHandler(LocationHelper helper) {
        super();
        owner = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // timeout tick
        if (msg.what == 1) {
            owner.tickCount++;
            // Uses equality, not >=, so the count must be reset at the limit, as the next line
            // does.
            if (owner.tickCount == owner.tickLimit) {
                owner.tickCount = 0;
                switch (owner.mode) {
                // network provider timed out, fall back to GPS
                case 1:
                    owner.requestGps();
                    break;
                // GPS timed out as well
                case 2:
                    // This cancels the timer, unless release has already nulled it.
                    if (owner.timer != null) {
                        owner.timer.cancel();
                    }
                    if (owner.callback != null) {
                        owner.callback.onLocationFailed();
                    }
                    break;
                default:
                }
            }
        }
    }
}
