/*
 * Completion callback wired in by SendMessageTask. Whatever the success flag says, it notifies
 * outbox handlers with event 100006 and the task's message event.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.chat.callback.ChatSendCallback;
import com.dorvimex.zz.dispatch.MessageDispatcher;

/**
 * 发送完成回调
 */
class SendCompleteCallback implements ChatSendCallback {
    final SendMessageTask task;

    SendCompleteCallback(SendMessageTask sendMessageTask) {
        this.task = sendMessageTask;
    }

    @Override
    public void onResult(boolean success) {
        MessageDispatcher.getInstance().notifyOutboxHandlers(100006, 0, 0, this.task.peer);
    }
}
