package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.ui.adapter.ChatAdapter;

/**
 * Adapter回调：消息重发 + 关闭键盘
 */
class ChatAdapterCallback implements ChatAdapter.ChatItemListener {
    /**
     * Holds the activity whose input panel and resend methods the list items use.
     */
    final ChatActivity activity;

    ChatAdapterCallback(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onResendClick(ChatMessage retryMsg, int index) {
        // A null message is ignored. Type 2 is re-uploaded as an image, type 3 is resent as voice
        // from its stored path, and every other type goes through sendMessage with the resend flag set.
        if (retryMsg != null) {
            int type = retryMsg.getType();
            if (type == 2) {
                this.activity.uploadMessageFile(retryMsg, retryMsg.getImageUrl());
                return;
            }
            if (type == 3) {
                this.activity.uploadVoiceFile(retryMsg, retryMsg.getVoicePath());
                return;
            } else {
                this.activity.sendChatMessage(retryMsg, null, null, true);
                return;
            }
        }
    }

    @Override
    public void onBlankClick() {
        // The input view may not exist yet, so the panel is hidden only when it does.
        if (this.activity.inputView != null) {
            this.activity.inputView.hideAllPanels();
        }
    }
}
