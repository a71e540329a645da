/*
 * Handles a tap on a banner page: when a tap listener is registered, it first switches a playing
 * video on the same page back to its cover, then notifies the listener.
 */
package com.dorvimex.zz.ui.adapter;

import android.view.View;

import com.dorvimex.zz.video.widget.VideoPlayView;

/**
 * 条目点击操作
 * */
class BannerClickListener implements View.OnClickListener {
    final BannerAdapter adapter;
    final VideoPlayView videoView;

    BannerClickListener(BannerAdapter adapter,VideoPlayView videoView) {
        this.adapter = adapter;
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            if(videoView.isPlaying()){

                videoView.showCover();
            }

            adapter.clickListener.onItemClick();
        }
    }
}
