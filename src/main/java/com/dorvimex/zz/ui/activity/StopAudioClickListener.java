package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class StopAudioClickListener implements View.OnClickListener {
    final EditUserlInfoActivity activity;

    StopAudioClickListener(EditUserlInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only closes the upload dialog.
        DialogHelper.dismissSafely(activity,
                activity.uploadDialog);
    }
}
