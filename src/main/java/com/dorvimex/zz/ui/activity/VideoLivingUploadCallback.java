/*
 * Links an image upload to the report. When the upload succeeds, the returned image URL is passed
 * with the stored index, path and user to submitReport. A failure only logs an analytics event
 * with the error code and message, so no report is sent. Start and progress events are ignored.
 */
package com.dorvimex.zz.ui.activity;

import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.util.UploadManager;

// Upload callback for VideoLivingActivity: submits the report after the image upload succeeds
class VideoLivingUploadCallback implements UploadManager.ImageUploadListener {
    final VideoLivingActivity activity;
    final int index;
    final String path;
    final UserInfo info;

    VideoLivingUploadCallback(VideoLivingActivity activity, int index, String path, UserInfo info) {
        this.activity = activity;
        this.index = index;
        this.path = path;
        this.info = info;
    }

    @Override
    public void onSuccess(String imageUrl) {
        activity.submitReport(index, path, info, imageUrl);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFailure(int error, String errorMsg) {
        MobclickAgent.onEvent(activity, "upload_image_qiniu_fail", "errorCode:" + error + "; msg:" + errorMsg);
    }

    @Override
    public void onStart() {
    }
}
