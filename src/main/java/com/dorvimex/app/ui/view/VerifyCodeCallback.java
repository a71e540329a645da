/*
 * Handles the reply to the verification code check for PhoneRegisterView. Code 1 passes the view's
 * phoneNum to its listener and hides the keyboard, and any other code shows the server's message.
 * A network error shows a connection toast.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.util.ToastUtil;

class VerifyCodeCallback extends BaseHttpCallback<EmptyResult> {
    final PhoneRegisterView registerView;

    VerifyCodeCallback(PhoneRegisterView registerView) {
        this.registerView = registerView;
    }

    @Override
    public void onError(VolleyError error, String contentStr) {
        ToastUtil.showToast(registerView.context, registerView.context.getString(R.string.check_cur_net_tips), 0);
    }

    @Override
    public void onSuccess(EmptyResult result, String contentStr) {
        // A null reply or a missing result ends here silently, without notifying the listener.
        if (result == null || result.getResult() == null) {
            return;
        }
        if (result.getResult().getCode() == 1) {
            if (registerView.listener != null) {
                // The listener gets the phoneNum stored on the view, not text read from the edit
                // field.
                registerView.listener.onPhoneChecked(registerView.phoneNum);
            }
            ToastUtil.hideSoftInput((View) registerView.rootView);
        } else {
            ToastUtil.showResultError(registerView.context, result.getResult().getMessage(), result.getResult());
        }
    }
}
