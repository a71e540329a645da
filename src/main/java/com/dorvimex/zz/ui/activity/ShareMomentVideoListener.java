/*
 * When the video option of the share dialog is clicked, dismisses the answer dialog and builds the
 * moment video URL from the self and peer user ids. It passes that URL, with the stored title,
 * content and image URL, to ShareHelper.shareVideo. The attached callback records the share once
 * it finishes.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.share.ShareHelper;
import com.dorvimex.zz.share.ShareUrlBuilder;

class ShareMomentVideoListener implements View.OnClickListener {
    final VideoLivingActionListener parent;
    final String title;
    final String content;
    final String imageUrl;

    ShareMomentVideoListener(VideoLivingActionListener parent, String title, String content, String imageUrl) {
        this.parent = parent;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(parent.activity, parent.activity.answerDialog);
        ShareHelper.shareVideo(parent.activity, title, ShareUrlBuilder.getMomentVideoUrl(parent.activity.selfUser.getUserId(), parent.activity.peerUser.getUserId()), content, imageUrl, new ShareMomentVideoCallback(this));
    }
}
