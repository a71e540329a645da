/*
 * Runs the presenter's left() action on tap.
 */
package com.dorvimex.app.ui.view;

class LeftClickListener implements android.view.View.OnClickListener {
    final PhotoMatchView2 presenter;

    LeftClickListener(PhotoMatchView2 matchView) {
        presenter = matchView;
    }

    @Override
    public void onClick(android.view.View v) {
        presenter.left();
    }
}
