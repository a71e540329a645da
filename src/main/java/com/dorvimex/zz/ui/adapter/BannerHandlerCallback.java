/*
 * Handler callback for the banner adapter: message code 0 refreshes the pager, and every other
 * code is ignored.
 */
package com.dorvimex.zz.ui.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * 运行时消息
 *
 */
class BannerHandlerCallback implements Handler.Callback {

    final BannerAdapter adapter;

    BannerHandlerCallback(BannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                adapter.notifyDataSetChanged();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
