/*
 * Text watcher for PhoneLoginView's phone field: after each change it slides the number hint out
 * when the field is empty, or makes it visible and slides it in when text appears, and then
 * refreshes the continue button.
 */
package com.dorvimex.app.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PhoneLoginAccountWatcher implements TextWatcher {
	final PhoneLoginView owner;

	PhoneLoginAccountWatcher(PhoneLoginView view) {
		owner = view;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (owner.isEmpty(owner.phoneInput)) {
			// Checking the current visibility keeps the animation from replaying on every
			// keystroke; the hint must be INVISIBLE, not GONE, for the slide-in branch to run.
			if (owner.numTips.getVisibility() == View.VISIBLE) {
				owner.slideOut(owner.numTips);
			}
		} else {
			if (owner.numTips.getVisibility() == View.INVISIBLE) {
				owner.numTips.setVisibility(View.VISIBLE);
				owner.slideIn(owner.numTips);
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
