/*
 * On a playback error, releases the match sound player and clears the field, so the next CONNECTED
 * state creates a new player. Returning false lets the platform go on to call any completion
 * listener.
 */
package com.dorvimex.zz.ui.activity;

import android.media.MediaPlayer;

// Listener for VideoLivingActivity: releases the match sound player on error
class VideoLivingMediaErrorListener implements MediaPlayer.OnErrorListener {
    final VideoLivingActivity activity;

    VideoLivingMediaErrorListener(VideoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.matchPlayer.release();
        activity.matchPlayer = null;
        return false;
    }
}
