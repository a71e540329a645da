/*
 * Handles the server's reply to the phone submission sent by SettingSubmitClickListener, and
 * reaches the activity through that listener. A transport error shows a network failure toast.
 * Result code 1 opens the phone register view, and code -2 shows the server's message. Any other
 * reply, including a null result, does nothing.
 */
package com.dorvimex.zz.ui.activity;

import com.android.volley.VolleyError;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.util.ToastUtil;

// Callback for SettingSubmitClickListener: handles the phone submit response
class SettingSubmitCallback extends BaseHttpCallback<EmptyResult> {
    final SettingSubmitClickListener owner;

    SettingSubmitCallback(SettingSubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(VolleyError error, String msg) {
        ToastUtil.showToast(owner.activity, "网络连接失败", 0);
    }

    @Override
    public void onSuccess(EmptyResult result, String msg) {
        if (result != null && result.getResult() != null && result.getResult().getCode() == 1) {
            owner.activity.showPhoneRegisterView();
        } else if (result != null && result.getResult() != null && result.getResult().getCode() == -2) {
            ToastUtil.showToast(owner.activity, result.getResult().getMessage(), 0);
        }
    }
}
