/*
 * Bridges the card panel's callbacks to PhotoMatchView. It keeps currentIndex in step with the
 * panel and starts the refresh timer when a drag begins. It sends a like or dislike for each card
 * swiped away and opens the detail page when a card is tapped.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.view.widget.cardslidepanel.CardSlidePanel;

class CardSlideListener implements CardSlidePanel.CardSwitchListener {
    final PhotoMatchView photoMatchView;

    CardSlideListener(PhotoMatchView photoMatchView) {
        this.photoMatchView = photoMatchView;
    }

    @Override
    public void onIndexChanged(int index) {
        photoMatchView.currentIndex = index;
    }

    @Override
    public void onCardSwiped(int currentIndex, int direction) {
        // The timer started in onSwipeStart is cancelled on the next line, so this flag stays
        // true. A later timer tick can consume it, and showHiddenPage clears it when it rebinds
        // the page.
        photoMatchView.pendingRefresh = true;
        photoMatchView.delayTimer.cancel();
        photoMatchView.cardPanel.pauseMedia();
        if (photoMatchView.cardPanel.isMediaPlaying()) {
            photoMatchView.cardPanel.releaseMedia();
        }
        // currentUser must be assigned before sendLike, which reads its user id; the swiped card's
        // index picks it from users.
        photoMatchView.currentUser = (UserInfo) photoMatchView.users.get(currentIndex);
        // direction 0 is a dislike, 1 a like
        if (direction == 0) {
            photoMatchView.sendLike(2);
        } else if (direction == 1) {
            photoMatchView.sendLike(1);
        }
        // onSwipeEnd then resets the banner offset and decides whether the list has ended or needs
        // more users.
        photoMatchView.onSwipeEnd();
    }

    @Override
    public void onSwipeStart() {
        photoMatchView.delayTimer.start();
    }

    @Override
    public void onCardClick(View view, int index) {
        if (photoMatchView.cardPanel.isMediaPlaying()) {
            photoMatchView.cardPanel.stopMedia();
        }
        photoMatchView.cardPanel.pauseMedia();
        photoMatchView.showHiddenPage();
    }
}
