/*
 * Starts a chat voice message on tap. Any earlier playing indicator held in the adapter's
 * currentImage is reset to its still wave image and released. This item's voice image then gets
 * the playing animation, and ChatAdapter.startVoice plays the message's voice file.
 */
package com.dorvimex.zz.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.ui.itemview.ChatItemView;

class ChatVoiceClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final ChatMessage message;
    final ChatItemView itemView;

    ChatVoiceClickListener(ChatAdapter adapter, ChatMessage message, ChatItemView itemView) {
        this.adapter = adapter;
        this.message = message;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        //点击语音 未播放状态 停止播放上一个

        if (adapter.currentImage != null && adapter.currentImage.getTag() != null) {
            //当前已是播放状态 停止播放

            int tag = (Integer) adapter.currentImage.getTag();
            // The tag records which side the indicator is on, 1 for left and 2 for right, so the
            // matching still image is restored; any other tag leaves the background as it is.
            if (tag == 1) {
                //别人的语音
                adapter.currentImage
                        .setBackgroundResource(R.drawable.chat_left_wave_3);
            } else if (tag == 2) {
                //自己的语音
                adapter.currentImage
                        .setBackgroundResource(R.drawable.chat_right_wave_3);
            }
            adapter.currentImage = null;
        }

        // The left voice image is always looked up, and tagged 1 below, whichever side the tapped
        // item is on.
        adapter.currentImage = (ImageView) v.findViewById(R.id.chat_item_left_voice_img);
        adapter.currentImage.setBackgroundResource(R.drawable.chat_audio_left_playing);
        // The background set from chat_audio_left_playing is cast to AnimationDrawable, so the
        // cast throws if that resource is not an animation list.
        AnimationDrawable animationDrawable = (AnimationDrawable) adapter.currentImage.getBackground();
        animationDrawable.start();
        //标示是别人的
        adapter.currentImage.setTag(1);

        //开始播放
        ChatAdapter.startVoice(adapter, message.getVoicePath(), itemView, true);
    }
}
