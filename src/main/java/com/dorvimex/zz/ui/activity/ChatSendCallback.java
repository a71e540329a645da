/*
 * Upload listener for a chat attachment. On success it points the message at the uploaded URL and
 * sends it through ChatActivity. On failure it shows a toast and passes status 2 to
 * updateResendStatus.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.util.FileTypeUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.util.UploadManager;

class ChatSendCallback implements UploadManager.ImageUploadListener {
	final ChatActivity activity;
	final ChatMessage message;
	final String toUserId;
	final String filePath;

	ChatSendCallback(ChatActivity activity, ChatMessage message, String toUserId, String filePath) {
		this.activity = activity;
		this.message = message;
		this.toUserId = toUserId;
		this.filePath = filePath;
	}

	@Override
	public void onSuccess(String url) {
		message.setContent(url);
		// The receiver plays the voice path, so it must lead to the uploaded file, not this phone's.
		message.setVoicePath(url);
		activity.sendChatMessage(this.message, this.toUserId, null, false);
		// The local file is deleted only after a successful upload; on failure it stays on disk.
		FileTypeUtil.deleteFile(this.filePath);
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		ToastUtil.showToast(this.activity,
			this.activity.getString(R.string.send_msg_failed), 0);
		this.activity.updateResendStatus(this.message, 2);
	}

	@Override
	public void onCancel() {
	}
}
