/*
 * Reacts to the result of a chat send. On success it writes the stored int into the held message's
 * status and has the activity's message adapter redraw that message. A failed send, or a missing
 * adapter, leaves both untouched.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.chat.callback.ChatSendCallback;
import com.dorvimex.zz.model.ChatMessage;

// Callback for ChatActivity: updates the message item on success
class ChatItemCallback implements ChatSendCallback {
    final ChatActivity activity;
    final ChatMessage conversation;
    final int position;

    ChatItemCallback(ChatActivity activity, ChatMessage conversation, int position) {
        this.activity = activity;
        this.conversation = conversation;
        this.position = position;
    }

    @Override
    public void onResult(boolean success) {
        if (success && activity.messageAdapter != null) {
            conversation.setStatus(position);
            activity.messageAdapter.updateMessage(conversation);
        }
    }
}
