/*
 * Ends the activity after a server request whatever the outcome: both error and success hide the
 * loading view and call finish. On success, only result code -2 adds a step, showing the server's
 * message through ToastUtil.showResultError before finishing. Code 1, other codes and null results
 * just finish.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.util.ToastUtil;

// Callback for VideoLivingActivity: hides the loading view and finishes the activity
class VideoLivingFinishCallback extends BaseHttpCallback<EmptyResult> {
    final VideoLivingActivity activity;

    VideoLivingFinishCallback(VideoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error, String msg) {
        activity.loadingView.setVisibility(View.GONE);
        activity.finish();
    }

    @Override
    public void onSuccess(EmptyResult result, String msg) {
        activity.loadingView.setVisibility(View.GONE);
        if (result != null && result.getResult() != null && result.getResult().getCode() == 1) {
            activity.finish();
        } else if (result != null && result.getResult() != null && result.getResult().getCode() == -2) {
            ToastUtil.showResultError(activity, result.getResult().getMessage(), result.getResult());
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
