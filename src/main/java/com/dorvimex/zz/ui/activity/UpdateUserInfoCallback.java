/*
 * Handles the server reply to updating the profile from EditUserlInfoActivity, following the same
 * steps as SaveUserInfoCallback. A valid reply with code 1 and a user object refreshes the
 * session, activity.userInfo and the JSON cache, then broadcasts 100014 and 100004. Any other
 * reply shows an error toast. The loading dialog is always dismissed and the activity always
 * finishes, even after a network error.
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

class UpdateUserInfoCallback extends BaseHttpCallback<UserInfoResult> {
    final EditUserlInfoActivity activity;

    UpdateUserInfoCallback(EditUserlInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError volleyError, String s) {
        DialogHelper.dismissSafely(activity,
                activity.loadingDialog);
        ToastUtil.showToast(activity, activity.getString
                (R.string.check_cur_net_tips), Toast.LENGTH_SHORT);
        activity.finish();
    }

    @Override
    public void onSuccess(UserInfoResult userInfoResult, String s) {
        if (userInfoResult == null || userInfoResult.getResult() == null
                || userInfoResult.getResult().getCode() != 1 || userInfoResult.getUserInfo() ==
                null) {
            // Only code -2 shows the server's own message through showResultError; null replies
            // and other codes get the network tip.
            if (userInfoResult != null && userInfoResult.getResult() != null
                    && userInfoResult.getResult().getCode() == -2) {
                ToastUtil.showResultError(activity, userInfoResult.getResult().getMessage(),
                        userInfoResult.getResult());
            } else {
                ToastUtil.showToast(activity, activity.getString
                        (R.string.check_cur_net_tips), Toast.LENGTH_SHORT);
            }
        } else {
            // The session copy is refreshed only when a session exists.
            if(MainApp.getInstance().getUserSession()!=null){
                MainApp.getInstance().getUserSession().setUserInfo(
                        userInfoResult.getUserInfo());
            }
            activity.userInfo= userInfoResult.getUserInfo();
            Gson gs=new Gson();
            // Serialises the server's object, which is the same reference just assigned to
            // activity.userInfo.
            String userInfo=gs.toJson(userInfoResult.getUserInfo(), UserInfo
                    .class);
            PreferenceUtil.putString(activity,
                    "login_success_user_info",userInfo);
            // The cache is written before 100014 is broadcast, because EditUserInfoHandler answers
            // that code by reading the cache.
            MessageDispatcher.getInstance().notifyOutboxHandlers(100014, 0, 0, null);
            MessageDispatcher.getInstance().notifyOutboxHandlers(100004, 0, 0, null);
        }

        DialogHelper.dismissSafely(activity,
                activity.loadingDialog);
        // Reached after both success and failure, so the screen never stays open once a reply
        // arrives.
        activity.finish();
    }
}
