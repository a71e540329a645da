/*
 * Forwards events from the detail page's photo banner to PhotoMatchView. A tap closes the detail
 * page, and a swipe stores the banner offset and shows that photo on the top card. Reaching page 1
 * stops the info view's playback.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.ui.base.BannerSwitchView;

class CardItemListener implements BannerSwitchView.OnBannerPageListener {
    final PhotoMatchView photoMatchView;

    CardItemListener(PhotoMatchView photoMatchView) {
        this.photoMatchView = photoMatchView;
    }

    @Override
    public void onPageTapped(int index) {
        photoMatchView.hideHiddenPage();
    }

    @Override
    public void onPageSwiped(int offset) {
        photoMatchView.cardOffset = offset;
        photoMatchView.swipeCard(offset);
    }

    @Override
    public void onPageChanged(int page) {
        if (page == 1) {
            photoMatchView.resetInfoViews();
        }
    }
}
