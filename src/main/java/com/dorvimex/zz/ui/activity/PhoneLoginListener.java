/*
 * Handles the phone login view. Continuing broadcasts code 100002 to outbox handlers and then
 * closes LoginActivity. A forgotten password opens the phone register view in mode 2.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.app.ui.view.PhoneLoginView;

class PhoneLoginListener implements PhoneLoginView.LoginListener {
	final LoginActivity activity;

	PhoneLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContinue() {
		MessageDispatcher.getInstance().notifyOutboxHandlers(
			100002, 0, 0, null);
		this.activity.finish();
	}

	@Override
	public void onForgotPassword() {
		this.activity
			.showPhoneRegisterView(2);
	}
}
