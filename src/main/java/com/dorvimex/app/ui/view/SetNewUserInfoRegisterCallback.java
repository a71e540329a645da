/*
 * Handles the register response for the new-user form. Network errors and unsuccessful results
 * dismiss the loading dialog and show a toast. Result code 1 logs a success_register analytics
 * event, hides the soft keyboard and goes straight on to login.
 */
package com.dorvimex.app.ui.view;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.R;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.LoginResult;

class SetNewUserInfoRegisterCallback extends BaseHttpCallback<LoginResult> {

    final SetNewUserInfoView view;

    SetNewUserInfoRegisterCallback(SetNewUserInfoView view) {
        this.view = view;
    }

    @Override
    public void onError(VolleyError error, String msg) {
        DialogHelper.dismissSafely(this.view.context, this.view.loadingDialog);
        ToastUtil.showToast(this.view.context, this.view.context.getString(R.string.check_cur_net_tips), Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(LoginResult result, String msg) {
        // A null response or result is reported as a registration failure, while a network error
        // shows the network tip instead.
        if (result == null || result.getResult() == null) {
            DialogHelper.dismissSafely(this.view.context, this.view.loadingDialog);
            ToastUtil.showToast(this.view.context, this.view.context.getString(R.string.register_account_failure), Toast.LENGTH_SHORT);
        } else if (result.getResult().getCode() == 1) {
            MobclickAgent.onEvent(MainApp.getInstance().getApplicationContext(), "success_register");
            ToastUtil.hideSoftInput((View) this.view.rootView);
            // The loading dialog is not dismissed on this path, so it stays up while login runs.
            this.view.login();
        } else {
            DialogHelper.dismissSafely(this.view.context, this.view.loadingDialog);
            // Any other code shows the server's message through showResultError.
            ToastUtil.showResultError(this.view.context, result.getResult().getMessage(), result.getResult());
        }
    }
}
