/*
 * Resets the VoiceButton's play state when MediaPlayer reports that playback of the current audio
 * has finished.
 */
package com.dorvimex.zz.view.widget;

import android.media.MediaPlayer;

class VoiceButtonCompletionListener implements MediaPlayer.OnCompletionListener
{
    final VoiceButton button;

    VoiceButtonCompletionListener(VoiceButton button)
    {
        super();
        this.button = button;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        button.resetPlayState();
    }
}
