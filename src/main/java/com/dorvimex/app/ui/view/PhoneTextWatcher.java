/*
 * Keeps the registration view's phone field UI in step with the text after every edit. An empty
 * field hides the number tip and dims the auth button text, and a non-empty one shows the tip and
 * makes that text white. The continue button is rechecked either way.
 */
package com.dorvimex.app.ui.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PhoneTextWatcher implements TextWatcher {
    final PhoneRegisterView registerView;

    PhoneTextWatcher(PhoneRegisterView registerView) {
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
        if (registerView.isEmpty(registerView.phoneNumEdit)) {
            if (registerView.numTips.getVisibility() == View.VISIBLE) {
                registerView.hideView(registerView.numTips);
            }
            // The 0x80 alpha leaves the white text about half transparent.
            registerView.authButton.setTextColor(Color.parseColor("#80ffffff"));
        } else {
            // Only an INVISIBLE tip is brought back; a GONE tip stays hidden.
            if (registerView.numTips.getVisibility() == View.INVISIBLE) {
                registerView.numTips.setVisibility(View.VISIBLE);
                registerView.showView(registerView.numTips);
            }
            registerView.authButton.setTextColor(Color.parseColor("#ffffff"));
        }
        registerView.updateContinueButton();
    }
}
