/*
 * Runs the card action that was deferred until a card animation ends, and clears the pending
 * action first.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

class CardAnimationListener2 implements android.view.animation.Animation.AnimationListener {
    final PhotoMatchView2 presenter;
    final View view;

    CardAnimationListener2(PhotoMatchView2 matchView, View cardView) {
        presenter = matchView;
        view = cardView;
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation) {
    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation) {
    }

    @Override
    public void onAnimationEnd(android.view.animation.Animation animation) {
        view.clearAnimation();

        // pendingIndex is set to 1 by LikeModeClickListener and to 2 by DislikeModeClickListener
        // before hideDetail. Value 1 runs onLikeSwiped, 2 runs left(), and any other value leaves
        // the field unchanged.
        switch (presenter.pendingIndex) {
            case 0:
                presenter.pendingIndex = 0;
                break;
            case 1:
                // The field is reset before the action, so a later animation end does not repeat
                // it.
                presenter.pendingIndex = 0;
                presenter.onLikeSwiped();
                break;
            case 2:
                presenter.pendingIndex = 0;
                presenter.left();
                break;
        }
    }
}
