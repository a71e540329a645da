/*
 * Handles messages for an info item view on a Handler: a message with what 111 and a non-null obj
 * plays that string through playAudition. Returning false lets the Handler's own handleMessage run
 * after this callback.
 */
package com.dorvimex.zz.ui.itemview;

import android.os.Handler;
import android.os.Message;

/**
 * [HomepageMyInfoItemView]
 * Message handler.
 */
class MyInfoMessageHandler implements Handler.Callback {
    final HomepageMyInfoItemView itemView;

    MyInfoMessageHandler(HomepageMyInfoItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // plays the audio file passed in obj
            case 111:
                if (null != msg.obj) {
                    itemView.playAudition((String) msg.obj);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
