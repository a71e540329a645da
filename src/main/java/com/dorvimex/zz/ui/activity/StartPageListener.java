package com.dorvimex.zz.ui.activity;

import com.dorvimex.app.ui.view.StartPageView;

/**
 * Note that login opens the phone view in mode 1 and register opens the login view.
 */
class StartPageListener implements StartPageView.OnStartPageListener {
	final LoginActivity activity;

	StartPageListener(LoginActivity arg1) {
		this.activity = arg1;
	}

	@Override
	public void onLoginClick() {
		// Mode 1 is the same step that PhoneRegisterListener2 treats as registration.
		this.activity.showPhoneRegisterView(1);
	}

	@Override
	public void onRegisterClick() {
		this.activity.showPhoneLoginView(false);
	}
}
