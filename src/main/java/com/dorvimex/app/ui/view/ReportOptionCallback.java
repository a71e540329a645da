/*
 * Reports completion of the article share to the match view as (3, 2), ignoring the success flag.
 * Cancelling does nothing.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.callback.share.ShareCallback;

class ReportOptionCallback implements ShareCallback {
    final ReportOptionClickListener owner;

    ReportOptionCallback(ReportOptionClickListener reportOptionListener) {
        owner = reportOptionListener;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShareComplete(boolean z) {
        owner.host.parent.matchView.onShareComplete(3, 2);
    }
}
