/*
 * Reports the completion of the image share to the match view as (3, 3), whatever success flag it
 * receives. Cancelling does nothing.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.callback.share.ShareCallback;

class CopyLinkCallback implements ShareCallback {
    final CopyLinkClickListener owner;

    CopyLinkCallback(CopyLinkClickListener copyLinkListener) {
        owner = copyLinkListener;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShareComplete(boolean z) {
        owner.host.parent.matchView.onShareComplete(3, 3);
    }
}
