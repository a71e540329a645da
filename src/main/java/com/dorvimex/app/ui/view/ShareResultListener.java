/*
 * Completion callback for the page share: whether or not it succeeded, it calls the menu's
 * fetchPeopleRange with (1, 1); a cancel does nothing.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.callback.share.ShareCallback;

class ShareResultListener implements ShareCallback {
    final LeftMenuShareListener parent;
    
    ShareResultListener(LeftMenuShareListener l) {
        parent = l;
    }
    
    @Override
    public void onCancel() {
    }

    @Override
    public void onShareComplete(boolean success) {
        parent.menu.fetchPeopleRange(1, 1);
    }
}
