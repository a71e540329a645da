/*
 * Handles the end of a chat image upload. On success it records the hosted URL on the pending
 * ChatMessage, queues a list refresh and has the activity send the URL. On failure it tells the
 * user and marks the message for resend. Progress and cancel do nothing, so a cancelled upload
 * leaves the message's status as it was.
 */
package com.dorvimex.zz.ui.activity;

import android.os.Message;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.util.Logger;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.util.UploadManager;

/**
 * 聊天图片上传回调
 */
class ChatImageUploadCallback implements UploadManager.ImageUploadListener {
    final ChatActivity activity;
    final ChatMessage message;

    ChatImageUploadCallback(ChatActivity chatActivity, ChatMessage chatMessage) {
        this.activity = chatActivity;
        this.message = chatMessage;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(String url) {
        // The end time is logged with the "chat_img" tag so it can be paired with the start time
        // logged elsewhere.
        Logger.debug("chat_img", " 图片上传七牛成功，img_end_time = " + System.currentTimeMillis());
        // With a URL, the message takes it, MSG_UPDATE_MESSAGE refreshes the list, and then the
        // image is sent. A null message or a null URL does nothing.
        if (this.message != null && url != null) {
            this.message.setImageUrl(url);
            // sendMessage only enqueues the refresh; the handler processes it later on its own
            // looper, not inside this call.
            Message handlerMessage = new Message();
            handlerMessage.what = ChatActivity.MSG_UPDATE_MESSAGE;
            handlerMessage.obj = this.message;
            this.activity.handler.sendMessage(handlerMessage);
            this.activity.sendImageUrl(url, this.message);
        }
    }

    @Override
    public void onFailure(int code, String error) {
        Logger.debug("chat_img", " 图片上传七牛失败，img_end_time = " + System.currentTimeMillis());
        // After the toast, the message is marked with status 2 so it can be resent.
        ToastUtil.showToast(this.activity, this.activity.getString(R.string.send_msg_failed), 0);
        this.activity.updateResendStatus(this.message, 2);
    }
}
