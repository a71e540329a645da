package com.dorvimex.app.ui.view;

/**
 * Resets the button tied to an AudioEventCallback when the playback started by that callback ends.
 */
class AudioPlayCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final AudioEventCallback owner;

    AudioPlayCompletionListener(AudioEventCallback eventCallback) {
        owner = eventCallback;
    }

    @Override
    public void onCompletion(android.media.MediaPlayer mp) {
        // Reaches the view and button through the owning callback's fields instead of keeping its
        // own copies.
        owner.presenter.stopPlayButton(owner.button);
    }
}
