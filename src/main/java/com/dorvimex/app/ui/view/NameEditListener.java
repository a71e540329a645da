/*
 * Applies the nickname typed into the name dialog that EditUserView opens.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.dialog.DialogHelper;

class NameEditListener implements DialogHelper.TextInputCallback {
    final EditUserView view;
    
    NameEditListener(EditUserView v) {
        view = v;
    }
    
    @Override
    public void onConfirm(final String text) {
        // Empty or unchanged text is ignored, so changed stays false. The text must be non-null,
        // and view.user is non-null because the dialog opens only when a user is set.
        if (!"".equals(text) && !text.equals(view.user.getNickname())) {
            view.nameValue.setText(text);
            view.user.setNickname(text);
            view.changed = true;
        }
    }

    @Override
    public void onCancel() {
    }
}
