package com.dorvimex.app.ui.view;

import android.widget.Button;

/**
 * Starts audio for one button when it is tapped, passing the URL captured at construction and
 * false as the third argument to PhotoMatchView2.playMusic.
 */
class AudioToggleClickListener implements android.view.View.OnClickListener {
    final PhotoMatchView2 presenter;
    final Button button;
    final String audioUrl;

    AudioToggleClickListener(PhotoMatchView2 matchView, Button audioButton, String url) {
        presenter = matchView;
        button = audioButton;
        audioUrl = url;
    }

    @Override
    public void onClick(android.view.View v) {
        presenter.playMusic(button, audioUrl, false);
    }
}
