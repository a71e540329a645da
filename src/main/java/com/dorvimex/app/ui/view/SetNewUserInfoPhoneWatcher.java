/*
 * Applies the same tip logic to the password field and its tip. After each change it fades the tip
 * out when the field is empty and the tip is visible, or shows and animates it in when the field
 * has text and the tip is INVISIBLE.
 */
package com.dorvimex.app.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SetNewUserInfoPhoneWatcher implements TextWatcher {

    final SetNewUserInfoView view;

    SetNewUserInfoPhoneWatcher(SetNewUserInfoView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.view.isEditEmpty(this.view.passwordEdit)) {
            if (this.view.passwordTips.getVisibility() == View.VISIBLE) {
                this.view.animateHide(this.view.passwordTips);
            }
        } else if (this.view.passwordTips.getVisibility() == View.INVISIBLE) {
            this.view.passwordTips.setVisibility(View.VISIBLE);
            this.view.animateShow(this.view.passwordTips);
        }
        // The continue button is re-evaluated on every change, whatever happened to the tip.
        this.view.updateContinueButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
