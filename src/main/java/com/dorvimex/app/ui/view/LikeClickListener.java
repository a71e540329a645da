/*
 * Queues a like as action 1 and closes the detail page. The card is swiped only when the close
 * animation finishes.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

class LikeClickListener implements View.OnClickListener {
    final PhotoMatchView photoMatchView;

    LikeClickListener(PhotoMatchView photoMatchView) {
        this.photoMatchView = photoMatchView;
    }

    @Override
    public void onClick(View v) {
        photoMatchView.pendingAction = 1;
        photoMatchView.hideHiddenPage();
    }
}
