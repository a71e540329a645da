/*
 * Runs on the activity handler 800 ms after a pull-to-refresh and makes the chat screen redraw its
 * message list.
 */
package com.dorvimex.zz.ui.activity;

/**
 * 加载更多后结束刷新状态
 */
class LoadMoreRunnable implements Runnable {
    final LoadMoreListener listener;

    LoadMoreRunnable(LoadMoreListener loadMoreListener) {
        this.listener = loadMoreListener;
    }

    @Override
    public void run() {
        this.listener.activity.refreshMessageList();
    }
}
