/*
 * Receives the outcome of an audio upload started from EditUserlInfoActivity and writes it back
 * into the activity's fields. Success stores the returned URL on userInfo, stores the
 * constructor's index as the audio duration, marks the profile dirty and re-renders it. Failure
 * and cancel only clear isAuditioning, hide loading slot 6 and show a toast. Progress writes a
 * percentage into the text view of that same slot 6.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.util.UploadManager;

class AudioUploadCallback implements UploadManager.ImageUploadListener {
    final int index;
    final EditUserlInfoActivity activity;

    AudioUploadCallback(EditUserlInfoActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSuccess(String s) {
        activity.setAuditionState(3);
        activity.isAuditioning=false;
        activity.userInfo.setAudioUrl(s);
        activity.userInfo.setAudioDuration(index);
        activity.isDirty = true;
        activity.setLoadingVisible(View.GONE,6);
        ToastUtil.showToast(activity, "上传音频成功", Toast.LENGTH_SHORT);
        activity.setUserInfo(activity.userInfo);
    }

    @Override
    public void onFailure(int i, String s) {
        activity.isAuditioning=false;
        activity.setLoadingVisible(View.GONE,6);
        ToastUtil.showToast(activity, "上传音频异常", Toast.LENGTH_SHORT);
    }

    @Override
    public void onProgress(int i) {
        ((TextView) activity.loadingTexts.get(6)).setText(
                i+"%");
    }

    @Override
    public void onCancel() {
        activity.isAuditioning=false;
        activity.setLoadingVisible(View.GONE, 6);
        ToastUtil.showToast(activity, "取消音频上传", Toast.LENGTH_SHORT);
    }
}
