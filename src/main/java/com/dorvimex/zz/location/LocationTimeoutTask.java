/*
 * Runs on the timer thread and turns each run into a tick message posted to the helper's handler,
 * so tick counting happens on the handler's thread.
 */
package com.dorvimex.zz.location;

import android.os.Message;

import java.util.TimerTask;

class LocationTimeoutTask extends TimerTask {
    final LocationHelper owner;

    LocationTimeoutTask(LocationHelper helper) {
        super();
        owner = helper;
    }

    @Override
    public void run() {
        final Message msg = new Message();
        // timeout tick
        msg.what = 1;
        if (owner.handler != null) {
            owner.handler.sendMessage(msg);
        }
    }
}
