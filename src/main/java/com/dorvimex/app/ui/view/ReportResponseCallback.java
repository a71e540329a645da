/*
 * Shows a success toast when a report request returns result code 1. Any other code gives no
 * feedback, and errors are left to BaseHttpCallback since onError is not overridden.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.util.ToastUtil;

class ReportResponseCallback extends BaseHttpCallback<EmptyResult> {
    final PhotoMatchView2 presenter;

    ReportResponseCallback(PhotoMatchView2 matchView) {
        super();
        presenter = matchView;
    }

    @Override
    public void onResponse(EmptyResult result, String netMsg) {
        // Each link is null-checked, so a missing body or result is ignored silently.
        if (result != null && result.getResult() != null && result.getResult().getCode() == 1) {
            ToastUtil.showToast(presenter.context, "举报成功", 0);
        }
    }
}
