package com.dorvimex.app.ui.view;

import android.widget.Button;

import com.dorvimex.zz.R;
import com.dorvimex.zz.util.AudioPlayer;
import com.dorvimex.zz.util.ToastUtil;

/**
 * Handles AuditionLoader events for one audio button: a type 2 event with data starts playback and
 * the button's playing animation, and a type 4 event resets the button and shows a network toast.
 * When playback started here ends, AudioPlayCompletionListener resets the same button through this
 * object's fields.
 */
class AudioEventCallback implements com.dorvimex.zz.loader.AuditionLoader.ActionCallback {
    final PhotoMatchView2 presenter;
    final Button button;

    AudioEventCallback(PhotoMatchView2 matchView, Button audioButton) {
        presenter = matchView;
        button = audioButton;
    }

    @Override
    public void onAction(int eventType, int position, Object source, Object data) {
        // Only event types 2 and 4 are handled; every other type is ignored.
        switch (eventType) {
            case 2:
                // Without data nothing plays and the button keeps its current look.
                if (data != null) {
                    // The data is cast to String and used as the audio source.
                    AudioPlayer.play((String) data, new AudioPlayCompletionListener(this));
                    // The background must be replaced before the cast on the next line, since the
                    // cast assumes card_audio_playing is an AnimationDrawable; any other drawable
                    // type there would throw a ClassCastException.
                    button.setBackgroundResource(R.drawable.card_audio_playing);
                    ((android.graphics.drawable.AnimationDrawable) button.getBackground()).start();
                }
                break;
            case 4:
                presenter.stopPlayButton(button);
                ToastUtil.showToast(presenter.context, "请检查网络后重试~", 0);
                break;
            default:
                break;
        }
    }
}
