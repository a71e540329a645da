/*
 * Enables the chat input's commit button only while the input field holds text, and dims the
 * button's text while it is disabled.
 */
package com.dorvimex.app.ui.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class ButtonEnableTextWatcher implements TextWatcher {
    final ChatInputView owner;

    ButtonEnableTextWatcher(ChatInputView inputView) {
        owner = inputView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Reads the owner's inputEdit instead of the Editable argument, so the check always follows
     * the field's current contents.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // One character, even a space, is enough to enable the button.
        if (owner.inputEdit.getText().toString().length() > 0) {
            owner.commitButton.setEnabled(true);
            owner.commitButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            owner.commitButton.setEnabled(false);
            // The ARGB value sets alpha 0x80, white at about half opacity, to mark the disabled
            // state.
            owner.commitButton.setTextColor(Color.parseColor("#80ffffff"));
        }
    }
}
