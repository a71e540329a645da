/*
 * Finishes a login from the account PhoneLoginView stored earlier, once a follow-up request
 * succeeds. On result code 1 it takes the same session steps as LoginResponseCallback's direct
 * path. The user info, extra info, id and token all come from phoneLoginView.account, while the
 * EmptyResult reply is only checked for its code. Errors and other codes give the same toasts.
 */
package com.dorvimex.app.ui.view;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dorvimex.zz.R;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ToastUtil;

class RelogResponseCallback extends BaseHttpCallback<EmptyResult> {
    final PhoneLoginView phoneLoginView;

    RelogResponseCallback(PhoneLoginView phoneLoginView) {
        this.phoneLoginView = phoneLoginView;
    }

    @Override
    public void onError(VolleyError error, String contentStr) {
        ToastUtil.showToast(phoneLoginView.context, phoneLoginView.context.getString(R.string.check_cur_net_tips), 0);
    }

    @Override
    public void onSuccess(EmptyResult result, String contentStr) {
        if (result == null || result.getResult() == null) {
            return;
        }
        if (result.getResult().getCode() == 1) {
            // Precondition: phoneLoginView.account was set before this request, as
            // LoginResponseCallback does when the login status is 1.
            MainApp.getInstance().getUserSession().setUserInfo(phoneLoginView.account.getUserInfo());
            MainApp.getInstance().getUserSession().setExtraInfo(phoneLoginView.account.getExtraInfo());
            PreferenceUtil.saveSession(phoneLoginView.context,
                    phoneLoginView.account.getUserId(),
                    phoneLoginView.account.getAccessToken());
            String userInfoJson = new Gson().toJson(phoneLoginView.account.getUserInfo(), UserInfo.class);
            // Overwrites the cached login user that PhotoMatchView.getCurrentUser reads first.
            PreferenceUtil.putString(phoneLoginView.context, "login_success_user_info", userInfoJson);
            MainApp.getInstance().refreshUserSession(phoneLoginView.context);
            MessageDispatcher.getInstance().notifyOutboxHandlers(100004, 0, 0, null);
            ToastUtil.handleLoginUser(phoneLoginView.context, phoneLoginView.account.getUserInfo());
            if (phoneLoginView.listener != null) {
                phoneLoginView.listener.onContinue();
            }
        } else {
            ToastUtil.showResultError(phoneLoginView.context, result.getResult().getMessage(), result.getResult());
        }
    }
}
