/*
 * Returns an audio button to its idle look when a MediaPlayer finishes playback, by handing the
 * button back to PhotoMatchView2.stopPlayButton.
 */
package com.dorvimex.app.ui.view;

import android.widget.Button;

/**
 * Holds the view and button when the listener is created, so one listener serves one button.
 */
class AudioCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final PhotoMatchView2 presenter;
    final Button button;

    AudioCompletionListener(PhotoMatchView2 matchView, Button audioButton) {
        presenter = matchView;
        button = audioButton;
    }

    @Override
    public void onCompletion(android.media.MediaPlayer mp) {
        presenter.stopPlayButton(button);
    }
}
