/*
 * Receives the text typed for a custom report reason and reports the user with it, using the list
 * item id saved when the input dialog opened.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.dialog.DialogHelper;

class ReasonInputCallback implements DialogHelper.TextInputCallback {
    final ReasonItemClickListener owner;
    final long itemPosition;

    ReasonInputCallback(ReasonItemClickListener owner, long itemPosition) {
        this.owner = owner;
        this.itemPosition = itemPosition;
    }

    @Override
    public void onConfirm(String input) {
        // An empty string sends no report, and onCancel does nothing either.
        if (!"".equals(input)) {
            owner.owner.owner.reportUser((int) itemPosition, input);
        }
    }

    @Override
    public void onCancel() {
    }
}
