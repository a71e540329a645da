/*
 * HTTP callback for the account check started by CheckAccountClickListener, reaching the activity
 * through that owner. A network error shows the generic network tip, and a response whose result
 * code is 1 moves the screen to the phone registration view.
 */
package com.dorvimex.zz.ui.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.util.ToastUtil;

class CheckAccountCallback extends BaseHttpCallback<EmptyResult> {
    final CheckAccountClickListener owner;

    CheckAccountCallback(CheckAccountClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(VolleyError volleyError, String url) {
        ToastUtil.showToast(owner.activity, owner.activity
                .getString(R.string.check_cur_net_tips), Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(EmptyResult emptyResult, String url) {
        // A missing result or any code other than 1 stops here; only code -2 shows the server's
        // message, and other codes fail silently.
        if (emptyResult == null || emptyResult.getResult() == null || emptyResult.getResult().getCode() != 1) {
            if (emptyResult != null && emptyResult.getResult() != null && emptyResult.getResult()
                    .getCode() == -2) {
                ToastUtil.showToast(owner.activity, emptyResult.getResult()
                        .getMessage(), Toast.LENGTH_SHORT);
            }
            return;
        }
        owner.activity.showPhoneRegisterView();
    }
}
