/*
 * Resets the info item's audition button when playback finishes, reaching the item view through
 * the MyInfoPlayCallback that created it.
 */
package com.dorvimex.zz.ui.itemview;

import android.media.MediaPlayer;

/**
 * [HomepageMyInfoItemView]
 * Playback completion callback.
 */
class MyInfoPlaybackCompletion implements MediaPlayer.OnCompletionListener {
    final MyInfoPlayCallback callback;

    MyInfoPlaybackCompletion(MyInfoPlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        callback.itemView.resetAuditionButton();
    }
}
