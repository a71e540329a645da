/*
 * Bridges pull gestures from the PullListView to the right-menu list view. Each refresh or
 * load-more schedules onRefreshComplete 800 ms later, then forwards the event to the view's
 * listener if one is set.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.view.widget.pulllistview.PullListView;

class RightMenuListViewPullListener implements PullListView.OnPullListener {

    final RightMenuListView listView;

    RightMenuListViewPullListener(RightMenuListView listView) {
        this.listView = listView;
    }

    @Override
    public void onRefresh() {
        // Completion is on a fixed timer and does not wait for the listener's work to finish.
        listView.handler.postDelayed(new RightMenuListViewRefreshTask(this), 800);
        if (listView.listener != null) {
            listView.listener.onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        listView.handler.postDelayed(new RightMenuListViewLoadTask(this), 800);
        if (listView.listener != null) {
            listView.listener.onLoadMore();
        }
    }
}
