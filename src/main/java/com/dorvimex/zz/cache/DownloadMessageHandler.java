/*
 * Forwards every message arriving on this handler's looper to VideoCacheManager.processMessage,
 * which holds all task bookkeeping.
 */
package com.dorvimex.zz.cache;

import android.os.Handler;
import android.os.Message;

class DownloadMessageHandler extends Handler {
    final VideoCacheManager manager;

    DownloadMessageHandler(VideoCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        manager.processMessage(msg);
    }
}
