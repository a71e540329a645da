/*
 * Click handler that dismisses the upload dialog, clears isUploading and then calls handleExit, so
 * the exit logic reads isUploading as false.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class ResetRecordClickListener implements View.OnClickListener {
    final EditUserlInfoActivity activity;

    ResetRecordClickListener(EditUserlInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.dismissSafely(activity,
                activity.uploadDialog);
        activity.isUploading=false;
        activity.handleExit();
    }
}
