/*
 * Handles the reset-password response. Transport errors and missing results show the check-network
 * tip. Code 1 hides the keyboard, shows the success tip and notifies the view's listener, and any
 * other code shows the server's message through ToastUtil.showResultError.
 */
package com.dorvimex.app.ui.view;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.util.ToastUtil;

class ResetPasswordCallback extends BaseHttpCallback<EmptyResult> {
    final ResetPasswordView view;

    ResetPasswordCallback(ResetPasswordView resetView) {
        super();
        view = resetView;
    }

    @Override
    public void onError(VolleyError error, String errorMsg) {
        ToastUtil.showToast(view.context, view.context.getString(R.string.check_cur_net_tips), 0);
    }

    @Override
    public void onResponse(EmptyResult result, String netMsg) {
        if (result == null || result.getResult() == null) {
            ToastUtil.showToast(view.context, view.context.getString(R.string.check_cur_net_tips), 0);
        } else if (result.getResult().getCode() == 1) {
            // The keyboard is hidden before the success toast and the listener call.
            ToastUtil.hideSoftInput(view.rootView);
            ToastUtil.showToast(view.context, view.context.getString(R.string.reset_psw_success_tips), 0);

            // The listener is optional; without one, success ends after the toast.
            if (view.listener != null) {
                view.listener.onConfirm();
            }
        } else {
            ToastUtil.showResultError(view.context, result.getResult().getMessage(), result.getResult());
        }
    }
}
