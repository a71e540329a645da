/*
 * Once the share ends, successful or not, reports action 3 with subtype 4 through the activity,
 * reached via the listener's parent; the start event is ignored.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.callback.share.ShareCallback;

class ShareMomentVideoCallback implements ShareCallback {
    final ShareMomentVideoListener parent;

    ShareMomentVideoCallback(ShareMomentVideoListener parent) {
        this.parent = parent;
    }

    @Override
    public void onShareStart() {
    }

    @Override
    public void onShareComplete(boolean success) {
        parent.parent.activity.reportAction(3, 4);
    }
}
