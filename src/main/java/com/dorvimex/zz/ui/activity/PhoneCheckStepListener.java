package com.dorvimex.zz.ui.activity;

import com.dorvimex.app.ui.view.PhoneRegisterView;

/**
 * Step 1 continues to the user info form and step 2 to password reset; any other step does
 * nothing.
 */
class PhoneCheckStepListener implements PhoneRegisterView.OnPhoneCheckListener {
	final LoginActivity activity;
	final int step;

	PhoneCheckStepListener(LoginActivity arg1, int arg2) {
		this.activity = arg1;
		this.step = arg2;
	}

	@Override
	public void onPhoneChecked(String arg3) {
		// step 1: registration, step 2: password reset
		if (this.step == 1) {
			this.activity.showSetUserInfoView(arg3);
			// The register view is cleared and dropped only after the next view is shown.
			if (this.activity.phoneRegisterView != null) {
				this.activity.phoneRegisterView.clearState();
				this.activity.phoneRegisterView = null;
			}
		} else if (this.step == 2) {
			this.activity.showResetPassword(arg3);
			if (this.activity.phoneRegisterView != null) {
				this.activity.phoneRegisterView.clearState();
				this.activity.phoneRegisterView = null;
			}
		}
	}
}
