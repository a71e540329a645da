/*
 * Handles the third share option. It closes the share dialog and shares an image through
 * ShareHelper with the profile's title, content and link. The image URL is built from the matched
 * user's id and the view's current user id.
 */
package com.dorvimex.app.ui.view;

import android.app.Activity;
import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.share.ShareHelper;
import com.dorvimex.zz.share.ShareUrlBuilder;

class ShareOptionThreeClick implements View.OnClickListener {
    final ActionListener owner;
    final String shareTitle;
    final String shareContent;
    final String shareUrl;

    ShareOptionThreeClick(ActionListener owner, String shareTitle, String shareContent, String shareUrl) {
        this.owner = owner;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(owner.owner.owner.context, owner.owner.owner.tipDialog);
        // Casting the context to Activity requires the view to be hosted in an activity, or this
        // click throws.
        ShareHelper.shareImage((Activity) owner.owner.owner.context, shareTitle, ShareUrlBuilder.getMomentImageUrl(owner.user.getUserId(),
                        owner.owner.owner.currentUser.getUserId()), shareContent, shareUrl,
                new ShareOptionThreeCallback(this));
    }
}
