/*
 * On click, dismisses the answer dialog and builds the moment page URL from the self and peer user
 * ids. It hands that URL, with the stored title, content and image URL, to
 * ShareHelper.authThenPost. The attached callback records the share once it finishes. Both user
 * objects must be set before the click.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.share.ShareHelper;
import com.dorvimex.zz.share.ShareUrlBuilder;

// Share dialog option for VideoLivingActionListener
class ShareMomentPageListener implements View.OnClickListener {
    final VideoLivingActionListener parent;
    final String title;
    final String content;
    final String imageUrl;

    ShareMomentPageListener(VideoLivingActionListener parent, String title, String content, String imageUrl) {
        this.parent = parent;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(parent.activity, parent.activity.answerDialog);
        ShareHelper.authThenPost(parent.activity, title, ShareUrlBuilder.getMomentPageUrl(parent.activity.selfUser.getUserId(), parent.activity.peerUser.getUserId()), content, imageUrl, new ShareMomentPageCallback(this));
    }
}
