/*
 * Hands a finished chat send back to ChatActivity so its handler can refresh that message on the
 * handler's thread.
 */
package com.dorvimex.zz.ui.activity;

import android.os.Message;

import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.util.FileTypeUtil;

/**
 * After sending, with or without success, releases the file and posts MSG_UPDATE_MESSAGE with the
 * message.
 */
class ChatMessageSendCallback implements com.dorvimex.zz.chat.callback.ChatSendCallback {
	final ChatActivity activity;
	final String filePath;
	final ChatMessage message;

	ChatMessageSendCallback(ChatActivity activity, String filePath,
							ChatMessage message) {
		this.activity = activity;
		this.filePath = filePath;
		this.message = message;
	}

	@Override
	public void onResult(boolean isSuccess) {
		// The file is removed before the update is queued. isSuccess is not read, so success and
		// failure take the same path.
		FileTypeUtil.deleteFile(this.filePath);
		Message msg = new Message();
		msg.what = ChatActivity.MSG_UPDATE_MESSAGE;
		msg.obj = this.message;
		this.activity.handler.sendMessage(msg);
	}
}
