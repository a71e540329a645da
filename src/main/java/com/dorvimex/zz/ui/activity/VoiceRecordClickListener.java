/*
 * Click handler that dismisses the photo dialog and sends message 1000, which EditUserInfoHandler
 * turns into a removeSelectedImage call on the activity.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class VoiceRecordClickListener implements View.OnClickListener {
    final EditUserlInfoActivity activity;

    VoiceRecordClickListener(EditUserlInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.dismissSafely(activity,
                activity.photoDialog);
        activity.handler.sendEmptyMessage(1000);
    }
}
