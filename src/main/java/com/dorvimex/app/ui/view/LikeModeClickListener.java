/*
 * Queues the like action as pendingIndex 1, then hides the detail view so that
 * CardAnimationListener2 can run onLikeSwiped afterwards.
 */
package com.dorvimex.app.ui.view;

class LikeModeClickListener implements android.view.View.OnClickListener {
    final PhotoMatchView2 presenter;

    LikeModeClickListener(PhotoMatchView2 matchView) {
        presenter = matchView;
    }

    @Override
    public void onClick(android.view.View v) {
        presenter.pendingIndex = 1;
        presenter.hideDetail();
    }
}
