/*
 * Wraps the closing of PersonalInfoActivity's loading dialog in a Runnable, so that it can be
 * posted; run calls DialogHelper.dismissSafely.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.dialog.DialogHelper;

class ShowPersonalDialogRunnable implements Runnable {
	final PersonalInfoActivity activity;

	ShowPersonalDialogRunnable(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DialogHelper.dismissSafely(this.activity,
			this.activity.loadingDialog);
	}
}
