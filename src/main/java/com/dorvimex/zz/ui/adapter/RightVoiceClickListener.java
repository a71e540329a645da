/*
 * Starts playback of a voice message and keeps a single bubble animating at a time.
 * adapter.currentImage holds the icon that is playing now, and its Integer tag records which side
 * that icon belongs to.
 */
package com.dorvimex.zz.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.ui.itemview.ChatItemView;

/**
 * Tap on one of my own voice bubbles: the voice that played before goes back to its still icon,
 * this one animates and plays (mirror of ChatVoiceClickListener for the other side).
 */
class RightVoiceClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final ChatMessage message;
    final ChatItemView itemView;

    RightVoiceClickListener(ChatAdapter adapter, ChatMessage message, ChatItemView itemView) {
        this.adapter = adapter;
        this.message = message;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // Tag 1 restores the left still wave and tag 2 the right. The tag must be an Integer for
        // the cast. An untagged icon is left as it is, but it is still replaced below.
        if (adapter.currentImage != null && adapter.currentImage.getTag() != null) {
            int tag = (Integer) adapter.currentImage.getTag();
            if (tag == 1) {
                adapter.currentImage.setBackgroundResource(R.drawable.chat_left_wave_3);
            } else if (tag == 2) {
                adapter.currentImage.setBackgroundResource(R.drawable.chat_right_wave_3);
            }
            adapter.currentImage = null;
        }
        adapter.currentImage = (ImageView) v.findViewById(R.id.chat_item_right_voice_img);
        // The cast on the next line needs this background to be an AnimationDrawable, so the
        // resource must stay an animation list.
        adapter.currentImage.setBackgroundResource(R.drawable.chat_audio_right_playing);
        ((AnimationDrawable) adapter.currentImage.getBackground()).start();
        // 2 marks my own voice.
        adapter.currentImage.setTag(2);
        // Playback is handed to ChatAdapter.startVoice with the message's voice path and this
        // row's view.
        ChatAdapter.startVoice(adapter, message.getVoicePath(), itemView, false);
    }
}
