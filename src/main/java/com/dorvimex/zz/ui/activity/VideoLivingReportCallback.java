/*
 * Shows a success toast only when the report reply carries code 1; other codes and null results
 * show nothing. Network errors go to BaseHttpCallback's default handling, since onError is not
 * overridden.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.R;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.util.ToastUtil;

// Callback for VideoLivingActivity: handles the report submit result
class VideoLivingReportCallback extends BaseHttpCallback<EmptyResult> {
    final VideoLivingActivity activity;

    VideoLivingReportCallback(VideoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmptyResult result, String msg) {
        if (result != null && result.getResult() != null && result.getResult().getCode() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.video_live_dialog_report_success), 0);
        }
    }
}
