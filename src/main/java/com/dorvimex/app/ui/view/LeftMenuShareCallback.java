/*
 * Share result callback that asks the owning listener's menu to run fetchPeopleRange(1, 2) once
 * sharing completes, whether or not it succeeded; a cancel does nothing.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.callback.share.ShareCallback;

class LeftMenuShareCallback implements ShareCallback {
    final LeftMenuShareClickListener owner;

    LeftMenuShareCallback(LeftMenuShareClickListener l) {
        owner = l;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShareComplete(boolean succ) {
        owner.menu.fetchPeopleRange(1, 2);
    }
}
