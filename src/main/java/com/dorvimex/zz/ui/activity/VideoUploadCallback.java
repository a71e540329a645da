/*
 * Completes a video upload for the media slot at selectedIndex, pairing the returned video URL
 * with the cover image URL that ImageUploadCallback left in mediaUrl. index and duration come from
 * the caller and are stored on the CardMedia. Success, failure and cancel all clear hasVideo, so
 * the next image upload is treated as a plain photo again.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvimex.zz.model.CardMedia;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.util.UploadManager;

class VideoUploadCallback implements UploadManager.ImageUploadListener {
    final EditUserlInfoActivity activity;
    final int index;
    final int duration;

    VideoUploadCallback(EditUserlInfoActivity activity, int index, int duration) {
        this.activity = activity;
        this.index = index;
        this.duration=duration;
    }

    @Override
    public void onSuccess(String s) {
        activity.hasVideo=false;
        // An index equal to the list size appends a new type-2 entry with the cover from mediaUrl.
        if (activity.selectedIndex == activity.userInfo.getMediaList()
                .size()) {
            CardMedia cardMedia = new CardMedia();
            cardMedia.setVideoUrl(s);
            cardMedia.setImageUrl(activity.mediaUrl);
            cardMedia.setType(2);
            cardMedia.setIndex(index);
            cardMedia.setDuration(duration);
            activity.userInfo.getMediaList().add(cardMedia);
        } else if (activity.selectedIndex < activity.userInfo.getMediaList().size()) {
            activity.userInfo.getMediaList().get(
                    activity.selectedIndex).setVideoUrl(s);
            activity.userInfo.getMediaList().get(
                    activity.selectedIndex).setType(2);
            activity.userInfo.getMediaList().get(
                    activity.selectedIndex).setIndex(index);
            activity.userInfo.getMediaList().get(
                    activity.selectedIndex).setDuration(duration);
        }
        activity.isDirty = true;
        activity.setLoadingVisible(View.GONE, activity.selectedIndex);
        ToastUtil.showToast(activity, "上传视频成功", Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure(int i, String s) {
        activity.hasVideo=false;
        activity.setLoadingVisible(View.GONE, activity.selectedIndex);
        ToastUtil.showToast(activity, "上传视频异常", Toast.LENGTH_SHORT);
    }

    /**
     * Progress goes into the text view of the slot that selectedIndex names at the moment of each
     * call.
     */
    @Override
    public void onProgress(int i) {
        ((TextView) activity.loadingTexts.get(activity.selectedIndex)).setText(
                i+"%");
    }

    @Override
    public void onCancel() {
        activity.hasVideo=false;
        activity.setLoadingVisible(View.GONE, activity.selectedIndex);
        ToastUtil.showToast(activity, "取消视频上传", Toast.LENGTH_SHORT);
    }
}
