/*
 * Handles the reply to the phone login request for PhoneLoginView. A network error shows a
 * connection toast. Result code 1 hides the keyboard, then either keeps the account and shows the
 * activate dialog when status is 1, or stores the session and cached user, notifies the app and
 * calls the view's listener. Any other code shows the server's message.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dorvimex.zz.R;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.Account;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ToastUtil;

class LoginResponseCallback extends BaseHttpCallback<Account> {
    final PhoneLoginView phoneLoginView;

    LoginResponseCallback(PhoneLoginView phoneLoginView) {
        this.phoneLoginView = phoneLoginView;
    }

    @Override
    public void onError(VolleyError error, String contentStr) {
        ToastUtil.showToast(phoneLoginView.context, phoneLoginView.context.getString(R.string.check_cur_net_tips), 0);
    }

    @Override
    public void onSuccess(Account result, String contentStr) {
        // A null reply, or one without a result object, ends here silently with no toast.
        if (result == null || result.getResult() == null) {
            return;
        }
        if (result.getResult().getCode() == 1) {
            ToastUtil.hideSoftInput((View) phoneLoginView.rootView);
            if (result.getStatus() == 1) {
                // Kept on the view because RelogResponseCallback later completes the login from
                // this stored account.
                phoneLoginView.account = result;
                phoneLoginView.showActivateDialog();
            } else {
                MainApp.getInstance().getUserSession().setUserInfo(result.getUserInfo());
                MainApp.getInstance().getUserSession().setExtraInfo(result.getExtraInfo());
                PreferenceUtil.saveSession(phoneLoginView.context, result.getUserId(), result.getAccessToken());
                String userInfoJson = new Gson().toJson(result.getUserInfo(), UserInfo.class);
                // Cached as JSON under login_success_user_info, the key that
                // PhotoMatchView.getCurrentUser reads first.
                PreferenceUtil.putString(phoneLoginView.context, "login_success_user_info", userInfoJson);
                MainApp.getInstance().refreshUserSession(phoneLoginView.context);
                // Event 100004 is posted only after the session is refreshed, the same order
                // RelogResponseCallback uses.
                MessageDispatcher.getInstance().notifyOutboxHandlers(100004, 0, 0, null);
                ToastUtil.handleLoginUser(phoneLoginView.context, result.getUserInfo());
                if (phoneLoginView.listener != null) {
                    phoneLoginView.listener.onContinue();
                }
            }
        } else {
            ToastUtil.showResultError(phoneLoginView.context, result.getResult().getMessage(), result.getResult());
        }
    }
}
