/*
 * Once the image share finishes, whether or not it succeeded, calls requestRecommend(3, 3) on
 * PhotoMatchView; a cancelled share does nothing.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.callback.share.ShareCallback;

class ShareOptionThreeCallback implements ShareCallback {
    final ShareOptionThreeClick owner;

    ShareOptionThreeCallback(ShareOptionThreeClick owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShareComplete(boolean success) {
        owner.owner.owner.owner.requestRecommend(3, 3);
    }
}
