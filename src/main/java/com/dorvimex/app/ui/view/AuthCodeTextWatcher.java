/*
 * Keeps the code hint of a PhoneRegisterView in step with its code field. After each edit, an
 * empty field hides a visible hint, and a non-empty field brings back an INVISIBLE hint. The
 * view's continue button is then refreshed.
 */
package com.dorvimex.app.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows or hides the code hint to follow whether a code has been typed.
 */
class AuthCodeTextWatcher implements TextWatcher {
    /**
     * The view that every callback reads from and calls into; this watcher keeps no state of its
     * own.
     */
    final PhoneRegisterView registerView;

    AuthCodeTextWatcher(PhoneRegisterView registerView) {
        this.registerView = registerView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The visibility check stops hideView from starting again on each keystroke while the
        // field stays empty.
        if (registerView.isEmpty(registerView.authNumEdit)) {
            if (registerView.authTips.getVisibility() == View.VISIBLE) {
                registerView.hideView(registerView.authTips);
            }
        } else {
            // Only an INVISIBLE hint is shown again; a GONE hint is left as it is.
            if (registerView.authTips.getVisibility() == View.INVISIBLE) {
                registerView.authTips.setVisibility(View.VISIBLE);
                registerView.showView(registerView.authTips);
            }
        }
        // Runs on every change so the continue button follows both fields.
        registerView.updateContinueButton();
    }
}
