/*
 * Selects the last row of the chat list so the newest message comes into view.
 */
package com.dorvimex.zz.ui.activity;

/**
 * 滚动到底部进程
 */
class ScrollToBottomTask implements Runnable {
    final ChatActivity activity;

    ScrollToBottomTask(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void run() {
        // An absent adapter or an empty list is skipped, because count minus one would be -1.
        if (this.activity.messageAdapter != null && this.activity.messageAdapter.getCount() > 0) {
            this.activity.msgListView.setSelection(this.activity.messageAdapter.getCount() - 1);
        }
    }
}
