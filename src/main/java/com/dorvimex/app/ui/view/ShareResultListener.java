package com.dorvimex.app.ui.view;

import com.dorvimex.zz.social.callback.ShareCallback;

class ShareResultListener implements ShareCallback {
    final LeftMenuShareListener parent;
    
    ShareResultListener(LeftMenuShareListener l) {
        parent = l;
    }
    
    @Override
    public void onCancel() {
    }

    @Override
    public void onShared(boolean success) {
        // Refreshes with (1, 1) whether or not sharing succeeded.
        parent.menu.fetchPeopleRange(1, 1);
    }
}
