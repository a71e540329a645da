/*
 * Completion callback for the video share: whether or not it succeeded, it calls the menu's
 * fetchPeopleRange with (1, 4); a cancel does nothing.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.callback.share.ShareCallback;

class SecondShareResultListener implements ShareCallback {
    final LeftMenuSecondShareListener parent;
    
    SecondShareResultListener(LeftMenuSecondShareListener l) {
        parent = l;
    }
    
    @Override
    public void onCancel() {
    }

    @Override
    public void onShareComplete(boolean success) {
        parent.menu.fetchPeopleRange(1, 4);
    }
}
