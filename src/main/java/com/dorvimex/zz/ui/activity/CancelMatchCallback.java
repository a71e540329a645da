/*
 * Handles the server reply to a cancel-match request started by CancelMatchClickListener, reaching
 * the chat screen through that listener's activity field. A result code of 1 counts as success. On
 * success it shows a toast, clears the matching flag, deletes the message-center record of type 5
 * for this conversation and user, and then notifies outbox handlers with event 100006. Any other
 * reply only shows the server's error.
 */
package com.dorvimex.zz.ui.activity;

import com.android.volley.VolleyError;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.db.manager.MsgCenterManager;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.util.ToastUtil;

/**
 * 取消匹配回调
 */
class CancelMatchCallback extends BaseHttpCallback<EmptyResult> {
    final CancelMatchClickListener listener;

    CancelMatchCallback(CancelMatchClickListener cancelMatchClickListener) {
        this.listener = cancelMatchClickListener;
    }

    @Override
    public void onSuccess(EmptyResult emptyResult, String response) {
        if (emptyResult == null || emptyResult.getResult() == null || emptyResult.getResult().getCode() != 1) {
            // A null body or null result returns without any toast, since there is no message to
            // show.
            if (emptyResult != null && emptyResult.getResult() != null) {
                ToastUtil.showResultError(this.listener.activity, emptyResult.getResult().getMessage(), emptyResult.getResult());
            }
            return;
        }
        ToastUtil.showToast(this.listener.activity, "取消匹配成功", 0);
        this.listener.activity.setMatching(false);
        MsgCenterManager.deleteMsgCenterRecord(this.listener.activity.conversationId, this.listener.activity.currentUser.getUserId(), 5, 0);
        MessageDispatcher.getInstance().notifyOutboxHandlers(100006, 0, 0, null);
    }

    @Override
    public void onFailure(VolleyError volleyError, String response) {
        ToastUtil.showToast(this.listener.activity, "取消匹配失败，再试一次", 0);
    }
}
