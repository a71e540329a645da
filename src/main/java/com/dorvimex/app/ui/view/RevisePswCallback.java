package com.dorvimex.app.ui.view;

import com.android.volley.VolleyError;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.util.ToastUtil;

/**
 * Handles the revise-password response. Code 1 notifies the view's listener, and code -2 toasts
 * the server message. Errors, missing results and every other code produce no feedback.
 */
class RevisePswCallback extends BaseHttpCallback<EmptyResult> {
    final RevisePswView view;

    RevisePswCallback(RevisePswView revisePswView) {
        super();
        view = revisePswView;
    }

    @Override
    public void onError(VolleyError error, String errorMsg) {
    }

    @Override
    public void onResponse(EmptyResult result, String netMsg) {
        // A null response or null result is ignored without a message.
        if (result == null) {
        } else if (result.getResult() == null) {
        } else if (result.getResult().getCode() == 1) {
            if (view.listener != null) {
                view.listener.onRevise();
            }
        } else if (result.getResult().getCode() == -2) {
            ToastUtil.showToast(view.context, result.getResult().getMessage(), 0);
        }
    }
}
