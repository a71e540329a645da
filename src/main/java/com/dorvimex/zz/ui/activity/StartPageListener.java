package com.dorvimex.zz.ui.activity;

import com.dorvimex.app.ui.view.StartPageView;

/**
 * Register opens the phone view in mode 1 (registration); landing opens the login view.
 */
class StartPageListener implements StartPageView.OnStartPageListener {
	final LoginActivity activity;

	StartPageListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegister() {
		this.activity.showPhoneRegisterView(1);
	}

	@Override
	public void onLanding() {
		this.activity.showPhoneLoginView(false);
	}
}
