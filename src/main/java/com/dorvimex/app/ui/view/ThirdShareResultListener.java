/*
 * Completion callback for the image share: whether or not it succeeded, it calls the menu's
 * fetchPeopleRange with (1, 3); a cancel does nothing.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.callback.share.ShareCallback;

class ThirdShareResultListener implements ShareCallback {
    final LeftMenuThirdShareListener parent;
    
    ThirdShareResultListener(LeftMenuThirdShareListener l) {
        parent = l;
    }
    
    @Override
    public void onCancel() {
    }

    @Override
    public void onShareComplete(boolean success) {
        parent.menu.fetchPeopleRange(1, 3);
    }
}
