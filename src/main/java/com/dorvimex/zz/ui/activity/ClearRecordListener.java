/*
 * Handles the confirm button: it dismisses the activity's menuDialog through DialogHelper, then
 * has the activity clear the chat history.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * 确认清除聊天记录
 */
class ClearRecordListener implements View.OnClickListener {

	final ChatActivity activity;

	ClearRecordListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onClick(View view) {
		DialogHelper.dismissSafely(this.activity, this.activity.menuDialog);
		this.activity.clearChatHistory();
	}
}
