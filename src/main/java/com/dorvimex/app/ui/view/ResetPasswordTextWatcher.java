/*
 * Keeps the password tip of a ResetPasswordView in step with its password field. After each edit,
 * an empty field hides a visible tip and a non-empty field shows a tip that is INVISIBLE, so only
 * tips hidden that way come back. The continue button is refreshed on every edit.
 */
package com.dorvimex.app.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows or hides the password tip as the input becomes valid or invalid, then refreshes the
 * continue button.
 */
class ResetPasswordTextWatcher implements TextWatcher {
    final ResetPasswordView view;

    ResetPasswordTextWatcher(ResetPasswordView passwordView) {
        view = passwordView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (view.isEmpty(view.passwordEdit)) {
            // The visibility checks stop the show and hide animations from replaying on every
            // keystroke.
            if (view.passwordTips.getVisibility() == View.VISIBLE) {
                view.hideView(view.passwordTips);
            }
        } else if (view.passwordTips.getVisibility() == View.INVISIBLE) {
            // A tip that is GONE fails this check and stays hidden; setting VISIBLE before
            // showView means the entrance runs on a visible view.
            view.passwordTips.setVisibility(View.VISIBLE);
            view.showView(view.passwordTips);
        }
        // Runs on every change, whatever the validity.
        view.updateContinueButton();
    }
}
