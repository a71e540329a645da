/*
 * Handler callback for the right-menu list view that handles no messages. It returns false, so the
 * Handler's own handleMessage still runs for every message.
 */
package com.dorvimex.app.ui.view;

import android.os.Handler;
import android.os.Message;

class RightMenuListViewHandlerCallback implements Handler.Callback {
    final RightMenuListView listView;

    RightMenuListViewHandlerCallback(RightMenuListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
