/*
 * Reply handler for a report submission. Only a reply whose result code is 1 shows the success
 * toast.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.util.ToastUtil;

/**
 * 举报结果回调
 */
class ReportResultCallback extends BaseHttpCallback<EmptyResult> {
    final ChatActivity activity;

    ReportResultCallback(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onSuccess(EmptyResult emptyResult, String response) {
        // A null body, a null result or any other code is passed over without a message, and this
        // class defines no failure handler.
        if (emptyResult != null && emptyResult.getResult() != null && emptyResult.getResult().getCode() == 1) {
            ToastUtil.showToast(this.activity, "举报成功", 0);
        }
    }
}
