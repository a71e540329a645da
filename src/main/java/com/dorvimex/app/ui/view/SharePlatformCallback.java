/*
 * Reports completion of the authorised post to the match view as (3, 1), ignoring the success
 * flag. Cancelling does nothing.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.callback.share.ShareCallback;

class SharePlatformCallback implements ShareCallback {
    final SharePlatformClickListener owner;

    SharePlatformCallback(SharePlatformClickListener sharePlatformClickListener) {
        owner = sharePlatformClickListener;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShareComplete(boolean z) {
        this.owner.host.parent.matchView.onShareComplete(3, 1);
    }
}
