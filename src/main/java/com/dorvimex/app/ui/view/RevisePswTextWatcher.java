/*
 * Re-validates the revise-password form through RevisePswView.checkInput after every edit.
 */
package com.dorvimex.app.ui.view;

import android.text.Editable;

class RevisePswTextWatcher implements android.text.TextWatcher {
    final RevisePswView view;

    RevisePswTextWatcher(RevisePswView revisePswView) {
        view = revisePswView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.checkInput();
    }
}
