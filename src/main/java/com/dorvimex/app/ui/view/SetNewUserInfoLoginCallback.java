/*
 * Handles the login response for the new-user form. A network error, or a non-success result,
 * dismisses the loading dialog and shows a toast. On result code 1 it installs the account's user
 * info and settings in the app session, then persists the session and the user info, and then
 * refreshes the session. After that it notifies outbox handlers with message 100004, runs the
 * login-user handling and tells the form's listener to confirm, in that order.
 */
package com.dorvimex.app.ui.view;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dorvimex.zz.R;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.Account;
import com.dorvimex.zz.model.UserInfo;

class SetNewUserInfoLoginCallback extends BaseHttpCallback<Account> {

    final SetNewUserInfoView view;

    SetNewUserInfoLoginCallback(SetNewUserInfoView view) {
        this.view = view;
    }

    @Override
    public void onError(VolleyError error, String msg) {
        DialogHelper.dismissSafely(this.view.context, this.view.loadingDialog);
        ToastUtil.showToast(this.view.context, this.view.context.getString(R.string.check_cur_net_tips), Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(Account account, String msg) {
        // A null account or result only dismisses the dialog, with no toast, whereas the register
        // callback shows one in this case.
        if (account == null || account.getResult() == null) {
            DialogHelper.dismissSafely(this.view.context, this.view.loadingDialog);
        } else if (account.getResult().getCode() == 1) {
            MainApp.getInstance().getUserSession().setUserInfo(account.getUserInfo());
            MainApp.getInstance().getUserSession().setSettings(account.getSetInfo());
            // The user id and access token are saved to preferences before refreshUserSession runs
            // below.
            PreferenceUtil.saveSession(this.view.context, account.getUserId(), account.getAccessToken());
            // User info is stored as JSON under the login_success_user_info key.
            PreferenceUtil.putString(this.view.context, "login_success_user_info", new Gson().toJson(account.getUserInfo(), UserInfo.class));
            MainApp.getInstance().refreshUserSession(this.view.context);
            MessageDispatcher.getInstance().notifyOutboxHandlers(100004, 0, 0, null);
            ToastUtil.handleLoginUser(this.view.context, account.getUserInfo());
            if (this.view.listener != null) {
                this.view.listener.onConfirm();
            }
            // The loading dialog is dismissed only after the listener's onConfirm has returned.
            DialogHelper.dismissSafely(this.view.context, this.view.loadingDialog);
        } else {
            DialogHelper.dismissSafely(this.view.context, this.view.loadingDialog);
            // A code other than 1 shows the server's message through showResultError.
            ToastUtil.showResultError(this.view.context, account.getResult().getMessage(), account.getResult());
        }
    }
}
