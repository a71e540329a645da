/*
 * Sends a phone number that passed the check to the next LoginActivity screen, chosen by the step
 * given at construction, and then releases the phone register view.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.app.ui.view.PhoneRegisterView;

/**
 * Step 1 continues to the user info form and step 2 to password reset; any other step does
 * nothing.
 */
class PhoneCheckStepListener implements PhoneRegisterView.OnPhoneCheckListener {
	final LoginActivity activity;
	/**
	 * Fixed at construction. Values other than 1 and 2 make onPhoneChecked do nothing, and
	 * phoneRegisterView is left in place.
	 */
	final int step;

	PhoneCheckStepListener(LoginActivity activity, int step) {
		this.activity = activity;
		this.step = step;
	}

	@Override
	public void onPhoneChecked(String phoneNum) {
		// step 1: registration, step 2: password reset
		if (this.step == 1) {
			this.activity.showSetUserInfoView(phoneNum);
			// The register view is cleared and dropped only after the next view is shown.
			if (this.activity.phoneRegisterView != null) {
				this.activity.phoneRegisterView.clearState();
				this.activity.phoneRegisterView = null;
			}
		} else if (this.step == 2) {
			// Same teardown as the registration branch, done after the reset screen is shown.
			this.activity.showResetPassword(phoneNum);
			if (this.activity.phoneRegisterView != null) {
				this.activity.phoneRegisterView.clearState();
				this.activity.phoneRegisterView = null;
			}
		}
	}
}
