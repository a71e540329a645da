/*
 * Runs the same action as a completed like, onLikeSwiped, on tap.
 */
package com.dorvimex.app.ui.view;

class RefreshClickListener implements android.view.View.OnClickListener {
    final PhotoMatchView2 presenter;

    RefreshClickListener(PhotoMatchView2 matchView) {
        presenter = matchView;
    }

    @Override
    public void onClick(android.view.View v) {
        presenter.onLikeSwiped();
    }
}
