/*
 * Saves a message-center record of kind 1 for the outgoing message event. The record is saved with
 * a SendCompleteCallback tied to this task, and that callback later reads the peer field to notify
 * outbox handlers.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.db.manager.MsgCenterManager;

/**
 * 保存消息中心记录的任务
 */
class SendMessageTask implements Runnable {
    final ChatActivity activity;
    final ChatMessage msg;
    final ChatMessageEvent peer;

    SendMessageTask(ChatActivity chatActivity, ChatMessage msg, ChatMessageEvent chatMessageEvent) {
        this.activity = chatActivity;
        this.msg = msg;
        this.peer = chatMessageEvent;
    }

    @Override
    public void run() {
        UserInfo fromUser = this.msg.getFromUser();
        // A message with no sender is recorded under user id 0.
        long userId = fromUser != null ? fromUser.getUserId() : 0;
        MsgCenterManager.saveMsgCenterRecord(this.peer, 1, new SendCompleteCallback(this), userId);
    }
}
