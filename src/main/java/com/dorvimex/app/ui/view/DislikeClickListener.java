/*
 * Queues a dislike as action 2 and closes the detail page. CardAnimationListener swipes the card
 * away once the close animation ends.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

class DislikeClickListener implements View.OnClickListener {
    final PhotoMatchView photoMatchView;

    DislikeClickListener(PhotoMatchView photoMatchView) {
        this.photoMatchView = photoMatchView;
    }

    @Override
    public void onClick(View v) {
        photoMatchView.pendingAction = 2;
        photoMatchView.hideHiddenPage();
    }
}
