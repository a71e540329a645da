/*
 * Resets the info item view's audition button once media playback completes, holding the item view
 * directly.
 */
package com.dorvimex.zz.ui.itemview;

import android.media.MediaPlayer;

/**
 * [HomepageMyInfoItemView]
 * Playback callback.
 */
class MyInfoPlaybackListener implements MediaPlayer.OnCompletionListener {
    final HomepageMyInfoItemView itemView;

    MyInfoPlaybackListener(HomepageMyInfoItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        itemView.resetAuditionButton();
    }
}
