package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * Dismisses the loading dialog.
 */
class ShowPersonalDialogRunnable implements Runnable {
	final PersonalInfoActivity activity;

	ShowPersonalDialogRunnable(PersonalInfoActivity arg1) {
		this.activity = arg1;
	}

	@Override
	public void run() {
		DialogHelper.dismissSafely(this.activity,
			this.activity.loadingDialog);
	}
}
