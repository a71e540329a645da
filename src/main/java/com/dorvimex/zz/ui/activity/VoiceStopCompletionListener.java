/*
 * Completion callback created by VoiceEventListener for each playback; when the sound ends, it
 * sets audition state 2 on that listener's activity and stops AudioPlayer.
 */
package com.dorvimex.zz.ui.activity;

import android.media.MediaPlayer;

import com.dorvimex.zz.util.AudioPlayer;

class VoiceStopCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoiceEventListener listener;

    VoiceStopCompletionListener(VoiceEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        listener.activity.setAuditionState(2);
        AudioPlayer.stop();
    }
}
