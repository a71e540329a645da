/*
 * Runnable, posted after a pull-to-refresh, that calls onRefreshComplete on the list view to end
 * the refresh state.
 */
package com.dorvimex.app.ui.view;

class RightMenuListViewRefreshTask implements Runnable {
    final RightMenuListViewPullListener l;
    RightMenuListViewRefreshTask(RightMenuListViewPullListener l) {
        this.l = l;
    }

    @Override
    public void run() {
        l.listView.onRefreshComplete();
    }
}
