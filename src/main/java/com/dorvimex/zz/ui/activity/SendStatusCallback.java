/*
 * ChatSendCallback tied to one chat message. It hands the message back to the chat screen by
 * posting MSG_UPDATE_MESSAGE to the activity's handler, and the handling of the update is left to
 * the activity.
 */
package com.dorvimex.zz.ui.activity;

import android.os.Message;

import com.dorvimex.zz.chat.callback.ChatSendCallback;
import com.dorvimex.zz.model.ChatMessage;

/**
 * 发送状态回调
 */
class SendStatusCallback implements ChatSendCallback {
    final ChatActivity activity;
    final ChatMessage message;

    SendStatusCallback(ChatActivity chatActivity, ChatMessage chatMessage) {
        this.activity = chatActivity;
        this.message = chatMessage;
    }

    @Override
    public void onResult(boolean success) {
        // MSG_UPDATE_MESSAGE is posted whatever the success flag says.
        Message handlerMessage = new Message();
        handlerMessage.what = ChatActivity.MSG_UPDATE_MESSAGE;
        // The message travels in obj so the handler can tell which entry the update is for.
        handlerMessage.obj = this.message;
        this.activity.handler.sendMessage(handlerMessage);
    }
}
