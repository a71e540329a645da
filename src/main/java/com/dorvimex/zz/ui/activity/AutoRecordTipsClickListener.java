/*
 * Handles the button of the missing-recording-permission dialog by closing it; the dialog is the
 * one that EditUserInfoViewListener stored on the activity as permissionDialog.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class AutoRecordTipsClickListener implements View.OnClickListener {
	final EditUserInfoViewListener listener;

	AutoRecordTipsClickListener(EditUserInfoViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissSafely(this.listener.activity,
			this.listener.activity.permissionDialog);
	}
}
