/*
 * Media player completion hook that reports STATE_COMPLETED to the adapter's video state listener
 * when one is set; setPrimaryItem attaches it to the player on the page being shown.
 */
package com.dorvimex.zz.ui.adapter;

import android.media.MediaPlayer;

class BannerCompletionListener implements MediaPlayer.OnCompletionListener {
    final BannerAdapter adapter;

    BannerCompletionListener(BannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (adapter.videoStateListener != null) {
            adapter.videoStateListener.onVideoStateChanged(BannerAdapter.STATE_COMPLETED);
        }
    }
}
