/*
 * Completion listener that VoiceButtonEventListener hands to AudioPlayer; when playback ends it
 * resets the play state of that listener's button.
 */
package com.dorvimex.zz.view.widget;

import android.media.MediaPlayer;

class VoiceButtonPlaybackListener implements MediaPlayer.OnCompletionListener
{
    final VoiceButtonEventListener parent;

    VoiceButtonPlaybackListener(VoiceButtonEventListener listener)
    {
        super();
        parent = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        parent.button.resetPlayState();
    }
}
