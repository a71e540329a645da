/*
 * Handles the reply to a send-code request for PhoneRegisterView. Only a successful send sets
 * canSendAuth false; it then starts the view's timer, locks the auth button in a pressed grey
 * state and moves focus to the code field. A missing result or another code sets canSendAuth true
 * again, while a network error only shows a toast and leaves it as it was.
 */
package com.dorvimex.app.ui.view;

import android.graphics.Color;
import android.view.View;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.util.ToastUtil;

class SendCodeCallback extends BaseHttpCallback<EmptyResult> {
    final PhoneRegisterView registerView;

    SendCodeCallback(PhoneRegisterView registerView) {
        this.registerView = registerView;
    }

    @Override
    public void onError(VolleyError error, String contentStr) {
        ToastUtil.showToast(registerView.context, registerView.context.getString(R.string.check_cur_net_tips), 0);
    }

    @Override
    public void onSuccess(EmptyResult result, String contentStr) {
        if (result == null || result.getResult() == null) {
            registerView.canSendAuth = true;
            return;
        }
        if (result.getResult().getCode() == 1) {
            registerView.canSendAuth = false;
            registerView.timer.start();
            registerView.timeTips.setVisibility(View.VISIBLE);
            registerView.authButton.setEnabled(false);
            registerView.authButton.setBackgroundResource(R.drawable.white_btn_bg_press);
            registerView.authButton.setText("\u5df2\u53d1\u9001");
            registerView.authButton.setTextColor(Color.parseColor("#b8b8b8"));
            // The field is made focusable first because requestFocus has no effect on a view that
            // cannot take focus.
            registerView.authNumEdit.setFocusable(true);
            registerView.authNumEdit.setFocusableInTouchMode(true);
            registerView.authNumEdit.requestFocus();
        } else {
            registerView.canSendAuth = true;
            ToastUtil.showResultError(registerView.context, result.getResult().getMessage(), result.getResult());
        }
    }
}
