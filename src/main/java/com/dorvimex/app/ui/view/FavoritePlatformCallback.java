/*
 * Reports completion of the video share to the match view as (3, 4), ignoring the success flag.
 * Cancelling does nothing.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.callback.share.ShareCallback;

class FavoritePlatformCallback implements ShareCallback {
    final FavoritePlatformClickListener owner;

    FavoritePlatformCallback(FavoritePlatformClickListener favoriteListener) {
        owner = favoriteListener;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShareComplete(boolean z) {
        owner.host.parent.matchView.onShareComplete(3, 4);
    }
}
