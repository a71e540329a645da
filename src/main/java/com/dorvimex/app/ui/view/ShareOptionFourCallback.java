/*
 * Once the article share finishes, whether or not it succeeded, calls requestRecommend(3, 2) on
 * PhotoMatchView; a cancelled share does nothing.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.callback.share.ShareCallback;

class ShareOptionFourCallback implements ShareCallback {
    final ShareOptionFourClick owner;

    ShareOptionFourCallback(ShareOptionFourClick owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShareComplete(boolean success) {
        owner.owner.owner.owner.requestRecommend(3, 2);
    }
}
