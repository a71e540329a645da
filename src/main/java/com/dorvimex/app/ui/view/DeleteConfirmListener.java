/*
 * Confirm button of the deletion confirmation dialog. It sends the deletion request, then
 * dismisses the dialog; the outcome arrives later in DeleteAccountResponse.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class DeleteConfirmListener implements View.OnClickListener {
    final DeleteAccountListener outer;
    
    DeleteConfirmListener(DeleteAccountListener o) {
        outer = o;
    }

    @Override
    public void onClick(View v) {
        outer.view.deleteAccount();
        DialogHelper.dismissSafely(outer.view.context, outer.view.confirmDialog);
    }
}
