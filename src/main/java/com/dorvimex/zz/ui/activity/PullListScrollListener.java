/*
 * Scroll listener for the chat's pull list. Both callbacks are empty, so attaching it changes
 * nothing about scrolling or the activity.
 */
package com.dorvimex.zz.ui.activity;

import android.widget.AbsListView;

import com.dorvimex.zz.view.widget.pulllistview.PullListView;

/**
 * 下拉列表滚动监听
 */
class PullListScrollListener implements PullListView.OnListScrollListener {
    final ChatActivity activity;

    PullListScrollListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStart() {
    }
}
