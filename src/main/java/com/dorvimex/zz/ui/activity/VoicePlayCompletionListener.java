/*
 * Playback-finished callback for EditUserlInfoActivity that sets audition state 2 and stops the
 * shared AudioPlayer, the same steps as AudioCompletionListener.
 */
package com.dorvimex.zz.ui.activity;

import android.media.MediaPlayer;

import com.dorvimex.zz.util.AudioPlayer;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final EditUserlInfoActivity activity;

    VoicePlayCompletionListener(EditUserlInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.setAuditionState(2);
        AudioPlayer.stop();
    }
}
