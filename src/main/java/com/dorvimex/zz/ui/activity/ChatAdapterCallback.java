package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.data.ChatMessage;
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
    public void onResend(ChatMessage retryMsg, int index) {
        // A null message is ignored. Type 3 is resent as voice from its stored path, and every
        // other type goes through sendMessage with the resend flag set.
        if (retryMsg != null) {
            int type = retryMsg.getType();
            if (type == 2) {
                this.activity.resendImage(retryMsg, retryMsg.getImagePath());
            }
            if (type == 3) {
                this.activity.resendVoice(retryMsg, retryMsg.getVoicePath());
                return;
            } else {
                this.activity.sendMessage(retryMsg, null, null, true);
                return;
            }
        }
    }

    @Override
    public void onHideInput() {
        // The input view may not exist yet, so the panel is hidden only when it does.
        if (this.activity.inputView != null) {
            this.activity.inputView.hideInputPanel();
        }
    }
}
