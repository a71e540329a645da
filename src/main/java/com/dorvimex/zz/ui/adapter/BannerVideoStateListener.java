/*
 * Play-start hook that reports STATE_PLAYING to the adapter's video state listener when one is
 * set; setPrimaryItem attaches it to the player on the current page.
 */
package com.dorvimex.zz.ui.adapter;

import com.dorvimex.zz.video.widget.VideoPlayView;

class BannerVideoStateListener implements VideoPlayView.PlayStartListener {
    final BannerAdapter adapter;

    BannerVideoStateListener(BannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPlayStart() {
        if (adapter.videoStateListener != null) {
            adapter.videoStateListener.onVideoStateChanged(BannerAdapter.STATE_PLAYING);
        }
    }
}
