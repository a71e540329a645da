/*
 * When a password reset is confirmed, clears and releases LoginActivity's register and reset
 * views, each only if present, then shows the phone login view with argument true.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.app.ui.view.ResetPasswordView;

class ResetPasswordListener implements ResetPasswordView.OnResetListener {
	final LoginActivity activity;

	ResetPasswordListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		if (this.activity.phoneRegisterView != null) {
			this.activity.phoneRegisterView.clearState();
			this.activity.phoneRegisterView = null;
		}

		if (this.activity.resetPasswordView != null) {
			this.activity.resetPasswordView.clearState();
			this.activity.resetPasswordView = null;
		}

		this.activity.showPhoneLoginView(true);
	}
}
