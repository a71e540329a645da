/*
 * Bridges events from the EditUserView to EditUserSettingActivity: password and phone edits switch
 * the activity to the matching sub-view, and a deleted account closes the activity.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.app.ui.view.EditUserView;

class EditUserSettingViewListener implements EditUserView.EditUserListener {
    final EditUserSettingActivity activity;

    EditUserSettingViewListener(EditUserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordEdit() {
        activity.showRevisePasswordView();
    }

    @Override
    public void onPhoneEdit() {
        activity.showEditPhoneView();
    }

    @Override
    public void onAccountDeleted() {
        activity.finish();
    }
}
