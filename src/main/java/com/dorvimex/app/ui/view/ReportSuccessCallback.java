/*
 * Shows a short toast when the report request returns result code 1. Other codes and null replies
 * show nothing, and errors are left to BaseHttpCallback's onError.
 */
package com.dorvimex.app.ui.view;

import android.widget.Toast;

import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.util.ToastUtil;

class ReportSuccessCallback extends BaseHttpCallback<EmptyResult> {
    final PhotoMatchView owner;

    ReportSuccessCallback(PhotoMatchView owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(EmptyResult response, String tag) {
        if (response != null && response.getResult() != null) {
            if (response.getResult().getCode() == 1) {
                ToastUtil.showToast(owner.context, "举报成功", Toast.LENGTH_SHORT);
            }
        }
    }
}
