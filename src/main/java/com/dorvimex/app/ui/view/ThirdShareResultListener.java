package com.dorvimex.app.ui.view;

import com.dorvimex.zz.social.callback.ShareCallback;

class ThirdShareResultListener implements ShareCallback {
    final LeftMenuThirdShareListener parent;
    
    ThirdShareResultListener(LeftMenuThirdShareListener l) {
        parent = l;
    }
    
    @Override
    public void onCancel() {
    }

    @Override
    public void onShared(boolean success) {
        // Refreshes with (1, 3) regardless of success; cancelling triggers no refresh.
        parent.menu.fetchPeopleRange(1, 3);
    }
}
