/*
 * Handles the menu item that clears the chat: it closes the activity's menuDialog first, then asks
 * the activity to show the clear-history confirmation, so the menu is gone before the confirmation
 * appears.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * 清除聊天记录菜单项：关闭菜单后再请用户确认一次
 */
class ClearChatListener implements View.OnClickListener {

	final ChatActivity activity;

	ClearChatListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onClick(View view) {
		DialogHelper.dismissSafely(this.activity, this.activity.menuDialog);
		this.activity.showClearDialog();
	}
}
