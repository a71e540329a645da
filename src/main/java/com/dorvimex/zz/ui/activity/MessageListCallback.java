package com.dorvimex.zz.ui.activity;

import com.android.volley.VolleyError;
import com.dorvimex.zz.model.UserProfileResult;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.util.ToastUtil;

import java.util.List;

/**
 * 用户资料请求回调，结束后显示消息列表
 */
class MessageListCallback extends BaseHttpCallback<UserProfileResult> {
    final ChatActivity activity;
    final List messages;

    MessageListCallback(ChatActivity chatActivity, List list) {
        this.activity = chatActivity;
        this.messages = list;
    }

    @Override
    public void onSuccess(UserProfileResult userProfileResult, String response) {
        // A null body or a null result still shows the local messages.
        if (userProfileResult == null || userProfileResult.getResult() == null) {
            this.activity.updateHeader(this.messages);
            return;
        }
        // Code 1 stores the target's info and then shows the messages. Any other code shows
        // the error and then the messages.
        if (userProfileResult.getResult().getCode() == 1) {
            this.activity.fromContact = userProfileResult.getUserInfo();
            this.activity.updateHeader(this.messages);
            return;
        }
        ToastUtil.showResultError(this.activity, userProfileResult.getResult().getMessage(), userProfileResult.getResult());
        this.activity.updateHeader(this.messages);
    }

    @Override
    public void onFailure(VolleyError volleyError, String response) {
        // A network failure still shows the messages, but the target info is not updated.
        this.activity.updateHeader(this.messages);
    }
}
