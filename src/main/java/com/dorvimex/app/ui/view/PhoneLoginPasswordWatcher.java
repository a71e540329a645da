/*
 * Text watcher for PhoneLoginView's password field: after each change it slides the password hint
 * out when the field is empty, or makes it visible and slides it in when text appears, and then
 * refreshes the continue button.
 */
package com.dorvimex.app.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PhoneLoginPasswordWatcher implements TextWatcher {
	final PhoneLoginView owner;

	PhoneLoginPasswordWatcher(PhoneLoginView view) {
		owner = view;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (owner.isEmpty(owner.passwordInput)) {
			// Checking the current visibility keeps the animation from replaying on every
			// keystroke; the hint must be INVISIBLE, not GONE, for the slide-in branch to run.
			if (owner.passwordTips.getVisibility() == View.VISIBLE) {
				owner.slideOut(owner.passwordTips);
			}
		} else {
			if (owner.passwordTips.getVisibility() == View.INVISIBLE) {
				owner.passwordTips.setVisibility(View.VISIBLE);
				owner.slideIn(owner.passwordTips);
			}
		}

		owner.updateContinueButton();
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {

	}
}
