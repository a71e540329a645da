/*
 * Once the video share completes, with any success value, calls requestRecommend(3, 4) on
 * PhotoMatchView; cancelling does nothing.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.callback.share.ShareCallback;

class ShareOptionTwoCallback implements ShareCallback {
    final ShareOptionTwoClick owner;

    ShareOptionTwoCallback(ShareOptionTwoClick owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShareComplete(boolean success) {
        owner.owner.owner.owner.requestRecommend(3, 4);
    }
}
