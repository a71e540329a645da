/*
 * Passes the custom report reason typed by the user to uploadReport, with the clicked item's id
 * cast to int and the reported user taken from the parent listener. An empty string is ignored,
 * and cancel does nothing.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.dialog.DialogHelper;

// Input callback for VideoLivingItemClickListener: handles the custom report reason input
class VideoLivingInputCallback implements DialogHelper.TextInputCallback {
    final VideoLivingItemClickListener parent;
    final long id;

    VideoLivingInputCallback(VideoLivingItemClickListener parent, long id) {
        this.parent = parent;
        this.id = id;
    }

    @Override
    public void onConfirm(String s) {
        if (!"".equals(s)) {
            parent.activity.uploadReport((int) id, s, parent.reportedUser);
        }
    }

    @Override
    public void onCancel() {
    }
}
