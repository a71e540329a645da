/*
 * Menu click handler that dismisses the chat's menu dialog first and then calls the activity's
 * refresh.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * 刷新点击监听器
 */
class RefreshClickListener implements View.OnClickListener {
    final ChatActivity activity;

    RefreshClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.dismissSafely(this.activity, this.activity.menuDialog);
        this.activity.refresh();
    }
}
