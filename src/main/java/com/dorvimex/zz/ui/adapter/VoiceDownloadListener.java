/*
 * Callback for fetching a chat voice before it plays. It keeps the row and the side so that
 * playback or reset act on the right bubble.
 */
package com.dorvimex.zz.ui.adapter;

import android.widget.Toast;

import com.dorvimex.zz.loader.AuditionLoader;
import com.dorvimex.zz.ui.itemview.ChatItemView;
import com.dorvimex.zz.util.AudioPlayer;
import com.dorvimex.zz.util.ToastUtil;

/**
 * A chat voice fetched for playing: done (2, data = local path) plays it; failed (4) resets the
 * bubble and says so.
 */
class VoiceDownloadListener implements AuditionLoader.ActionCallback {
    final ChatAdapter adapter;
    final ChatItemView holder;
    final boolean isLeft;

    VoiceDownloadListener(ChatAdapter adapter, ChatItemView holder, boolean isLeft) {
        this.adapter = adapter;
        this.holder = holder;
        this.isLeft = isLeft;
    }

    @Override
    public void onAction(int action, int arg, Object src, Object data) {
        // A done action with null data is ignored, as is every action other than 2 and 4.
        if (action == 2 && data != null) {
            // VoicePlayListener watches completion with the same row and side, so the bubble is
            // reset when playback ends.
            AudioPlayer.play((String) data, new VoicePlayListener(adapter, holder, isLeft));
        } else if (action == 4) {
            ChatAdapter.resetVoiceAnimation(adapter, holder, isLeft);
            ToastUtil.showToast(adapter.context, "请检查网络后重试~", Toast.LENGTH_SHORT);
        }
    }
}
