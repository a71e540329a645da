/*
 * Listener for the user info view in EditUserlInfoActivity, working on the activity's shared
 * fields. A stop-audition tap goes ahead only when checkClickInterval(1000L) returns false. With
 * audio state 0 and the recording permission granted, it starts a 3-second countdown on the
 * activity's handler; without the permission it shows a tips dialog. Any other audio state shows
 * the audition layout in state 2. An info change replaces userInfo and sets isDirty.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.ui.itemview.HomepageMyInfoView;
import com.dorvimex.zz.dialog.DialogHelper;

class EditUserInfoViewListener implements HomepageMyInfoView.MyInfoListener {
	final EditUserlInfoActivity activity;

	EditUserInfoViewListener(EditUserlInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAuditionStop() {
		if (!this.activity.checkClickInterval(1000L)) {
			if (this.activity.userInfo.getAudioState() == 0) {
				// PackageManager.checkPermission returns PERMISSION_GRANTED, which is 0, when the
				// package holds the permission.
				boolean hasPermission = this.activity.getPackageManager()
					.checkPermission("android.permission.RECORD_AUDIO",
						"com.dorvimex.zz") == 0;
				if (hasPermission) {
					this.activity.auditionLayout.setVisibility(View.VISIBLE);
					this.activity.auditionSuccessText.setVisibility(View.GONE);
					this.activity.auditionImgIng.setVisibility(View.VISIBLE);
					// Removes a countdown that is already queued, so a repeated tap restarts from
					// 3 instead of running two countdowns on the same handler.
					if (this.activity.countdownRunnable != null) {
						this.activity.handler
							.removeCallbacks(this.activity.countdownRunnable);
					}

					this.activity.maxRecordSeconds = 3;
					this.activity.handler.post(this.activity.countdownRunnable);
				} else {
					// The dialog is kept on the activity so that AutoRecordTipsClickListener can
					// close it later.
					this.activity.permissionDialog = DialogHelper
						.createCustomMsgDialog(
							this.activity,
							"",
							this.activity
								.getString(R.string.homepage_edit_auto_recorde_no_permission_tips),
							this.activity
								.getString(R.string.custom_dialog_read), "",
							new AutoRecordTipsClickListener(
								this), null, null);
				}
			} else {
				this.activity.auditionLayout.setVisibility(View.VISIBLE);
				this.activity.setAuditionState(2);
			}
		}
	}

	@Override
	public void onInfoChanged(UserInfo info) {
		this.activity.userInfo = info;
		this.activity.isDirty = true;
	}
}
