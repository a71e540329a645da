/*
 * Retry click handler that closes the chat's menu dialog and then calls the activity's refresh,
 * the same steps RefreshClickListener takes.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * 重试点击监听器
 */
class RetryClickListener implements View.OnClickListener {
    final ChatActivity activity;

    RetryClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.dismissSafely(this.activity, this.activity.menuDialog);
        this.activity.refresh();
    }
}
