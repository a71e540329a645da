package com.dorvimex.app.ui.view;

/**
 * Queues the dislike action as pendingIndex 2, then hides the detail view so that the action can
 * run after the view is hidden.
 */
class DislikeModeClickListener implements android.view.View.OnClickListener {
    final PhotoMatchView2 presenter;

    DislikeModeClickListener(PhotoMatchView2 matchView) {
        presenter = matchView;
    }

    @Override
    public void onClick(android.view.View v) {
        presenter.pendingIndex = 2;
        presenter.hideDetail();
    }
}
