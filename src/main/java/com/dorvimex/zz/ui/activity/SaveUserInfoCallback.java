/*
 * Handles the server reply to saving the user settings in EditUserSettingActivity. A reply with
 * code 1 and a user object updates the session copy, the activity field and the JSON cache under
 * login_success_user_info, then broadcasts codes 100014 and 100004 through MessageDispatcher. Any
 * other reply shows an error toast. Every path, including a network error, dismisses the loading
 * dialog and finishes the activity.
 */
package com.dorvimex.zz.ui.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dorvimex.zz.R;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserInfoResult;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.dialog.DialogHelper;

class SaveUserInfoCallback extends BaseHttpCallback<UserInfoResult> {
    final EditUserSettingActivity activity;

    SaveUserInfoCallback(EditUserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError volleyError, String s) {
        DialogHelper.dismissSafely(activity, activity.loadingDialog);
        ToastUtil.showToast(activity, activity
                .getString(R.string.check_cur_net_tips), Toast.LENGTH_SHORT);
        activity.finish();
    }

    @Override
    public void onSuccess(UserInfoResult userInfoResult, String s) {
        if (userInfoResult == null || userInfoResult.getResult() == null || userInfoResult.getResult()
                .getCode() != 1 || userInfoResult.getUserInfo() == null) {
            // Code -2 passes the server's message and result to showResultError; any other failure
            // gets the generic network tip.
            if (userInfoResult != null && userInfoResult.getResult() != null && userInfoResult
                    .getResult().getCode() == -2) {
                ToastUtil.showResultError(activity, userInfoResult.getResult()
                        .getMessage(), userInfoResult.getResult());
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.check_cur_net_tips), Toast.LENGTH_SHORT);
            }
        } else {
            // With no session, the session update is skipped, but the activity field and the cache
            // are still updated.
            if (MainApp.getInstance().getUserSession() != null) {
                MainApp.getInstance().getUserSession().setUserInfo(userInfoResult
                        .getUserInfo());
            }
            activity.userInfo = userInfoResult.getUserInfo();
            Gson gs = new Gson();
            String userInfo = gs.toJson(activity.userInfo, UserInfo.class);
            PreferenceUtil.putString(activity, "login_success_user_info", userInfo);
            // EditUserInfoHandler answers 100014 by reloading the cached profile, so the cache is
            // written before this broadcast.
            MessageDispatcher.getInstance().notifyOutboxHandlers(100014, 0, 0, null);
            MessageDispatcher.getInstance().notifyOutboxHandlers(100004, 0, 0, null);
        }
        DialogHelper.dismissSafely(activity, activity.loadingDialog);
        activity.finish();
    }
}
