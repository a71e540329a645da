/*
 * Keeps the name tip in step with the name field after each change. The tip fades out when the
 * field becomes empty while the tip is visible. It is shown and animated in when the field has
 * text while the tip is INVISIBLE.
 */
package com.dorvimex.app.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SetNewUserInfoNickWatcher implements TextWatcher {

    final SetNewUserInfoView view;

    SetNewUserInfoNickWatcher(SetNewUserInfoView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.view.isEditEmpty(this.view.nameEdit)) {
            if (this.view.nameTips.getVisibility() == View.VISIBLE) {
                this.view.animateHide(this.view.nameTips);
            }
        } else if (this.view.nameTips.getVisibility() == View.INVISIBLE) {
            this.view.nameTips.setVisibility(View.VISIBLE);
            this.view.animateShow(this.view.nameTips);
        }
        // Runs on every change, even when the tip's state did not change.
        this.view.updateContinueButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
