/*
 * Reacts when a scale-out animation on a view from PhotoMatchView ends. It clears that animation,
 * then acts on the action code the match view queued before the detail page began to close.
 */
package com.dorvimex.app.ui.view;

import android.view.View;
import android.view.animation.Animation;

class CardAnimationListener implements Animation.AnimationListener {
    final PhotoMatchView photoMatchView;
    final View animatedView;

    CardAnimationListener(PhotoMatchView photoMatchView, View animatedView) {
        this.photoMatchView = photoMatchView;
        this.animatedView = animatedView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    // Carries out the like (1) or dislike (2) chosen on the detail page once it has closed
    @Override
    public void onAnimationEnd(Animation animation) {
        animatedView.clearAnimation();
        // Each case resets pendingAction to 0 before swiping, so a later animation end does
        // nothing. Action 1 maps to swipeOut(1) and action 2 to swipeOut(0), which matches the
        // panel's direction codes in CardSlideListener, where 1 is a like and 0 a dislike. Any
        // other value falls through and stays set.
        switch (photoMatchView.pendingAction) {
            case 0:
                photoMatchView.pendingAction = 0;
                break;
            case 1:
                photoMatchView.pendingAction = 0;
                photoMatchView.cardPanel.swipeOut(1);
                break;
            case 2:
                photoMatchView.pendingAction = 0;
                photoMatchView.cardPanel.swipeOut(0);
                break;
        }
    }
}
