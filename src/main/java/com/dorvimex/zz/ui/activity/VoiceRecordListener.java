/*
 * Connects the chat input widget to the chat screen. Typed text goes to sendText, and focusing the
 * input scrolls the list to the bottom. Voice-recording events drive the recording overlay:
 * voiceLayout, its centre image and text, and the level image. A finished recording becomes a
 * voice message only when it succeeded and its duration is in range. Emoji height changes and
 * record start do nothing.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.R;
import com.dorvimex.app.ui.view.ChatInputView;

/**
 * 语音录制监听器
 */
class VoiceRecordListener implements ChatInputView.ChatInputListener {
    final ChatActivity activity;

    VoiceRecordListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onSend(String text) {
        this.activity.sendText(text);
    }

    @Override
    public void onInputFocus() {
        this.activity.scrollToBottom();
    }

    @Override
    public void onEmojiHeightChanged(int height) {
    }

    public void onRecordStart() {
    }

    @Override
    public void onVoiceStateChanged(boolean show, boolean waiting) {
        if (show) {
            this.activity.voiceLayout.setVisibility(View.VISIBLE);
            // While the overlay is shown, waiting picks chat_voice_waiting and otherwise
            // chat_voice_no_send is used.
            if (waiting) {
                this.activity.voiceCenterText.setText(this.activity.getString(R.string.chat_voice_waiting));
            } else {
                this.activity.voiceCenterText.setText(this.activity.getString(R.string.chat_voice_no_send));
            }
        } else {
            this.activity.voiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancelZone(boolean willCancel) {
        // Inside the cancel zone the cancel image and chat_voice_no_send are shown. Outside it,
        // the recording image and chat_voice_no_send_up_scroll are shown.
        if (willCancel) {
            this.activity.voiceCenterImg.setImageResource(R.drawable.chat_voice_cancel);
            this.activity.voiceCenterText.setText(this.activity.getString(R.string.chat_voice_no_send));
            return;
        }
        this.activity.voiceCenterImg.setImageResource(R.drawable.chat_voice_ing);
        this.activity.voiceCenterText.setText(this.activity.getString(R.string.chat_voice_no_send_up_scroll));
    }

    @Override
    public void onVoiceFinished(boolean success, int duration, String path) {
        this.activity.voiceLayout.setVisibility(View.GONE);
        // Only durations from 1 to 6000000 inclusive build a message. A failed recording or a
        // duration of 0 just hides the overlay.
        if (success && duration >= 1 && duration <= 6000000) {
            this.activity.buildVoiceMessage(path, duration);
        }
    }

    @Override
    public void onVolumeChanged(int level) {
        // Any level other than 1 is raised by 2 and then capped at 10 before choosing the drawable
        // named voice_<level>. For example, 1 stays voice_1, 0 becomes voice_2, 3 becomes voice_5,
        // and 9 becomes 11, which is capped to voice_10.
        if (level != 1) {
            level += 2;
        }
        if (level > 10) {
            level = 10;
        }
        this.activity.voiceLevelImg.setImageResource(this.activity.getResources().getIdentifier("voice_" + level, "drawable", this.activity.getPackageName()));
    }
}
