/*
 * Reacts to the avatar upload for the new-user form, ignoring start and progress. A failure logs
 * an analytics event with the code and message, closes the loading dialog and shows a toast. A
 * success logs an event and stores the returned URL as the avatar path. It then loads that path
 * into the avatar image with a transparent placeholder, re-evaluates the continue button and
 * closes the dialog.
 */
package com.dorvimex.app.ui.view;

import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.R;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.util.UploadManager;
import com.dorvimex.zz.main.MainApp;

class SetNewUserInfoUploadCallback implements UploadManager.ImageUploadListener {

    final SetNewUserInfoView view;

    SetNewUserInfoUploadCallback(SetNewUserInfoView view) {
        this.view = view;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFailure(int code, String msg) {
        // The event detail has the form errorCode:<code>; msg:<msg>.
        MobclickAgent.onEvent(this.view.context, "upload_image_qiniu_fail", "errorCode:" + code + "; msg:" + msg);
        DialogHelper.dismissSafely(this.view.context, this.view.loadingDialog);
        ToastUtil.showToast(this.view.context, this.view.context.getString(R.string.upload_photo_failure), Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(String url) {
        MobclickAgent.onEvent(MainApp.getInstance().getApplicationContext(), "success_upload_photo");
        // avatarPath is assigned first, because the next call reads it back from the field.
        this.view.avatarPath = url;
        this.view.loadAvatar(this.view.avatarImage, this.view.avatarPath, R.drawable.transparent_bg, false);
        // The continue button is re-checked after avatarPath changes and before the dialog closes.
        this.view.updateContinueButton();
        DialogHelper.dismissSafely(this.view.context, this.view.loadingDialog);
    }

    @Override
    public void onStart() {
    }
}
