/*
 * Plays the audio of the user at the head of the queue when the music button on a photo page is
 * tapped.
 */
package com.dorvimex.app.ui.view;

import android.widget.Button;

import com.dorvimex.zz.model.UserInfo;

class MusicPlayClickListener implements android.view.View.OnClickListener {
    final PhotoPageChangeListener owner;
    final Button button;

    MusicPlayClickListener(PhotoPageChangeListener pageListener, Button musicButton) {
        owner = pageListener;
        button = musicButton;
    }

    @Override
    public void onClick(android.view.View v) {
        // The audio URL is read from users.get(0) at tap time, so the list must be non-empty when
        // the button is tapped.
        owner.presenter.playMusic(button, ((UserInfo) owner.presenter.users.get(0)).getAudioUrl(), false);
    }
}
