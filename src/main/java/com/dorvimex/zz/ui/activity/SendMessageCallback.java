/*
 * Receives the outcome of sending one chat message through the EaseMob client and reports it to
 * the chat screen by posting a Message to the activity's handler. Because of the handler, the
 * screen's reaction runs on that handler's thread rather than inside this callback. Progress
 * reports are ignored. A successful send also saves the voice or image address through the
 * activity.
 */
package com.dorvimex.zz.ui.activity;

import android.os.Message;

import com.easemob.EMCallBack;
import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.util.Logger;

/**
 * 消息发送回调
 */
class SendMessageCallback implements EMCallBack {
    final ChatActivity activity;
    final ChatMessage message;
    /**
     * isResend tells the handler that this success belongs to a retried message.
     */
    final boolean isResend;
    /**
     * content is passed to saveVoiceUrl and imageUrl to saveImageUrl after a successful send.
     */
    final String content;
    final String imageUrl;

    SendMessageCallback(ChatActivity chatActivity, ChatMessage chatMessage, boolean isResend, String content, String imageUrl) {
        this.activity = chatActivity;
        this.message = chatMessage;
        this.isResend = isResend;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, String error) {
        // A failure posts MSG_SEND_FAILED carrying the chat message and records an analytics event.
        Message handlerMessage = new Message();
        handlerMessage.what = ChatActivity.MSG_SEND_FAILED;
        handlerMessage.obj = this.message;
        this.activity.handler.sendMessage(handlerMessage);
        // The analytics event goes out after the failure Message has been posted.
        MobclickAgent.onEvent(MainApp.getInstance().getApplicationContext(), "huanxin_send_msg_failed");
    }

    @Override
    public void onSuccess() {
        Logger.debug("ChatActivity", "消息成功！");
        Message handlerMessage = new Message();
        // A success posts MSG_SEND_SUCCESS. arg1 is 1 for resends and stays at its default 0
        // otherwise.
        handlerMessage.what = ChatActivity.MSG_SEND_SUCCESS;
        handlerMessage.obj = this.message;
        if (this.isResend) {
            handlerMessage.arg1 = 1;
        }
        this.activity.handler.sendMessage(handlerMessage);
        
        // The voice address is saved for type 3, or for any message that has a non-empty voice
        // path. The message's own content is passed as the third argument.
        if (this.message.getType() == 3 || (this.message.getVoicePath() != null && !"".equals(this.message.getVoicePath()))) {
            this.activity.saveVoiceUrl(this.content, this.message, this.message.getContent());
        }
        
        // This check is separate from the voice check above, so both saves can run for one
        // message.
        if (this.message.getType() == 2) {
            this.activity.saveImageUrl(this.imageUrl, this.message);
        }
    }
}
