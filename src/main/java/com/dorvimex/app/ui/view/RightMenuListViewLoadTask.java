/*
 * Runnable, posted after a load-more pull, that ends the list view's pull state by calling
 * onRefreshComplete.
 */
package com.dorvimex.app.ui.view;

class RightMenuListViewLoadTask implements Runnable {
    final RightMenuListViewPullListener l;

    RightMenuListViewLoadTask(RightMenuListViewPullListener l) {
        this.l = l;
    }

    @Override
    public void run() {
        l.listView.onRefreshComplete();
    }
}
