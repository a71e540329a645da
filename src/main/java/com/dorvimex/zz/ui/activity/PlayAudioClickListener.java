/*
 * Click handler whose only effect is dismissing the activity's permission dialog; it starts no
 * playback itself.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class PlayAudioClickListener implements View.OnClickListener {
    final EditUserlInfoActivity activity;

    PlayAudioClickListener(EditUserlInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.dismissSafely(activity, activity.permissionDialog);
    }
}
