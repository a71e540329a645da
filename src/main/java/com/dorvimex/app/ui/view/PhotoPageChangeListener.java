/*
 * Keeps the selected swipe card in step with the photo banner for the user at the head of
 * presenter.users. A swipe records the page index and shows either the video view or the image for
 * that media item. The image is brought to the front, with a music button when the user has audio.
 * A tap hides the detail view, and reaching page 1 resets the info view.
 */
package com.dorvimex.app.ui.view;

import android.widget.Button;
import android.widget.ImageView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.CardMedia;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.video.widget.VideoPlayView;

class PhotoPageChangeListener implements com.dorvimex.ui.base.BannerSwitchView.OnBannerPageListener {
    final PhotoMatchView2 presenter;

    PhotoPageChangeListener(PhotoMatchView2 matchView) {
        presenter = matchView;
    }

    @Override
    public void onPageTapped(int index) {
        presenter.hideDetail();
    }

    @Override
    public void onPageSwiped(int index) {
        // The index is stored before the view checks, so photoIndex updates even when the card
        // views are missing.
        presenter.photoIndex = index;

        android.view.View curSelectedView = presenter.swipeView.getSelectedView();

        // Each missing view ends the method early, leaving the current media display unchanged.
        if (curSelectedView == null) return;

        ImageView cardPic = (ImageView) curSelectedView.findViewById(R.id.photo_match_view_item_image);

        if (cardPic == null) return;

        VideoPlayView videoPlayView = (VideoPlayView) curSelectedView.findViewById(R.id.photo_match_view_item_play_view);

        if (videoPlayView == null) return;

        // index must be valid for the head user's media list. Type 2 items go to the video view
        // and everything else is treated as an image.
        if (((CardMedia) ((UserInfo) presenter.users.get(0)).getMediaList().get(index)).getType() == 2) {
            videoPlayView.setVisibility(android.view.View.VISIBLE);
            // The player is reset before the new item is set, so earlier playback state does not
            // carry over. false is passed as the second argument.
            videoPlayView.reset();
            videoPlayView.setVideo((CardMedia) ((UserInfo) presenter.users.get(0)).getMediaList().get(index), false);
            videoPlayView.bringToFront();
        } else {
            // The video view is hidden so the image underneath becomes visible.
            videoPlayView.setVisibility(android.view.View.GONE);

            // white_bg is the placeholder, and false requests an unrounded image.
            presenter.loadImage(cardPic, ((CardMedia) ((UserInfo) presenter.users.get(0)).getMediaList().get(index)).getImageUrl(), R.drawable.white_bg, false);

            cardPic.bringToFront();

            Button musicButton = (Button) curSelectedView.findViewById(R.id.photo_match_view_item_music_btn);

            if (musicButton != null) {
                // A null or whitespace-only audio URL hides the button; 8 and 0 are View.GONE and
                // View.VISIBLE.
                if ((((UserInfo) presenter.users.get(0)).getAudioUrl() == null) || (((UserInfo) presenter.users.get(0)).getAudioUrl().trim().isEmpty())) {
                    musicButton.setVisibility(8);
                } else {
                    musicButton.setVisibility(0);
                    musicButton.bringToFront();


                    // A new listener is attached on each image page swipe and replaces the
                    // previous one.
                    musicButton.setOnClickListener(new MusicPlayClickListener(this, musicButton));
                }
            }
        }
    }

    @Override
    public void onPageChanged(int index) {
        // Only page index 1 resets the info view.
        if (index == 1) {
            presenter.resetInfoView();
        }
    }
}
