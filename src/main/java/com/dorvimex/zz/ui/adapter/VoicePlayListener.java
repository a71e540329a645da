/*
 * Completion listener for one chat voice. It keeps the row and the side so that
 * ChatAdapter.resetVoiceAnimation restores the right bubble's icon.
 */
package com.dorvimex.zz.ui.adapter;

import android.media.MediaPlayer;

import com.dorvimex.zz.ui.itemview.ChatItemView;

/**
 * When a chat voice ends, its bubble goes back to the still wave icon.
 */
class VoicePlayListener implements MediaPlayer.OnCompletionListener {
    final ChatAdapter adapter;
    final ChatItemView holder;
    final boolean isLeft;

    VoicePlayListener(ChatAdapter adapter, ChatItemView holder, boolean isLeft) {
        this.adapter = adapter;
        this.holder = holder;
        this.isLeft = isLeft;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The MediaPlayer passed in is not used; only the row and the side decide what gets reset.
        ChatAdapter.resetVoiceAnimation(adapter, holder, isLeft);
    }
}
