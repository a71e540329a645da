/*
 * After a password revision, the activity returns to the user info view and sets pendingSave for
 * the activity to act on.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.app.ui.view.RevisePswView;

class RevisePswListener implements RevisePswView.OnRevisePswListener {
    final EditUserSettingActivity activity;

    RevisePswListener(EditUserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRevise() {
        activity.showUserInfoView();
        activity.pendingSave = true;
    }
}
