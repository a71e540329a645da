/*
 * Once the post completes, with any success value, calls requestRecommend(3, 1) on PhotoMatchView;
 * cancelling does nothing.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.callback.share.ShareCallback;

class ShareOptionOneCallback implements ShareCallback {
    final ShareOptionOneClick owner;

    ShareOptionOneCallback(ShareOptionOneClick owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShareComplete(boolean success) {
        owner.owner.owner.owner.requestRecommend(3, 1);
    }
}
