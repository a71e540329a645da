/*
 * Handles the conversation adapter's handler messages. Code 200 (MSG_REFRESH) redraws the list,
 * and any other code is ignored.
 */
package com.dorvimex.zz.ui.adapter;

import android.os.Handler;
import android.os.Message;

class MessageHandlerCallback implements Handler.Callback {

    final MessageListAdapter adapter;

    MessageHandlerCallback(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                this.adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run afterwards.
        return false;
    }

}
