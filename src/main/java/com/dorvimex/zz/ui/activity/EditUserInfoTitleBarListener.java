/*
 * Title-bar click handler that routes the click to the activity's handleExit, the same exit path
 * ResetRecordClickListener uses.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.ui.base.TitleBar;

class EditUserInfoTitleBarListener implements TitleBar.OnTitleClickListener {
    final EditUserlInfoActivity activity;

    EditUserInfoTitleBarListener(EditUserlInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.handleExit();
    }
}
