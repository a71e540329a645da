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
        // A null body or a null result shows nothing, not even the local messages.
        if (userProfileResult == null || userProfileResult.getResult() == null) {
            return;
        }
        // Code 1 stores the target's info and then shows the messages. Any other code only shows
        // the error and leaves the messages unshown.
        if (userProfileResult.getResult().getCode() == 1) {
            this.activity.fromContact = userProfileResult.getUserInfo();
            this.activity.updateHeader(this.messages);
            return;
        }
        ToastUtil.showResultError(this.activity, userProfileResult.getResult().getMessage(), userProfileResult.getResult());
    }

    @Override
    public void onFailure(VolleyError volleyError, String response) {
        // A network failure still shows the messages, but the target info is not updated.
        this.activity.updateHeader(this.messages);
    }
}
