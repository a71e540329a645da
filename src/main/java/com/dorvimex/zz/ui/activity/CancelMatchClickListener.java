/*
 * Menu click handler that closes the chat's menu dialog and then sends a cancel-match request for
 * the current conversation. It passes itself to CancelMatchCallback so the reply can reach the
 * activity.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.dialog.DialogHelper;

/**
 * 取消匹配点击监听器
 */
class CancelMatchClickListener implements View.OnClickListener {
    final ChatActivity activity;

    CancelMatchClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.dismissSafely(this.activity, this.activity.menuDialog);
        RequestManager.getInstance().cancelMatch(new CancelMatchCallback(this), this.activity.conversationId);
    }
}
