/*
 * Handles an image upload for the media slot at selectedIndex in EditUserlInfoActivity. When
 * hasVideo is set, the image is a video cover: its URL is only kept in mediaUrl for
 * VideoUploadCallback, and the loading overlay and progress text are left alone. Otherwise, an
 * index equal to the list size appends a new CardMedia, and a smaller index replaces that entry's
 * image and clears its video URL.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.R;
import com.dorvimex.zz.model.CardMedia;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.util.UploadManager;

class ImageUploadCallback implements UploadManager.ImageUploadListener {
    final EditUserlInfoActivity activity;

    ImageUploadCallback(EditUserlInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        if(!activity.hasVideo) {
            activity.setLoadingVisible(View.GONE, activity.selectedIndex);
        }
        activity.filePath = s;
        // An index past the list size matches neither branch, so the URL is stored only in
        // filePath.
        if (activity.selectedIndex == activity.userInfo.getMediaList()
                .size()) {
            if(!activity.hasVideo) {
                activity.isDirty = true;
                CardMedia cardMedia = new CardMedia();
                cardMedia.setImageUrl(activity.filePath);
                activity.userInfo.getMediaList().add(
                        cardMedia);
            }else{
                // the image is a video cover, kept until the video upload finishes
                activity.mediaUrl=activity.filePath;
            }
        } else if (activity.selectedIndex < activity.userInfo
                .getMediaList().size()) {
            if(!activity.hasVideo) {
                activity.userInfo.getMediaList()
                        .get(activity.selectedIndex).setVideoUrl("");
                activity.isDirty = true;
                activity.userInfo.getMediaList()
                        .get(activity.selectedIndex)
                        .setImageUrl(activity.filePath);
            }else{
                activity.mediaUrl=activity.filePath;
            }
        }
    }

    @Override
    public void onProgress(int i) {
        if(!activity.hasVideo) {
            ((TextView) activity.loadingTexts.get(activity.selectedIndex)).setText(
                    i + "%");
        }
    }

    @Override
    public void onFailure(int i, String s) {
        // The failure is reported to analytics with the error code and message before the overlay
        // is hidden.
        MobclickAgent.onEvent(activity, "upload_image_qiniu_fail", "errorCode:" + i
                + "; msg:" + s);
        // Unlike success, failure hides the overlay even when the image is a video cover.
        activity.setLoadingVisible(View.GONE, activity.selectedIndex);
        ToastUtil.showToast(activity, activity.getString
                (R.string.upload_photo_failure), Toast.LENGTH_SHORT);
    }

    /**
     * Cancel does nothing, so the loading overlay and the flags stay as they were.
     */
    @Override
    public void onCancel() {

    }
}
