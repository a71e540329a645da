/*
 * First stage of account deletion. When the improve dialog reports its first tip, a confirmation
 * dialog is built whose cancel and confirm buttons go to DeleteCancelListener and
 * DeleteConfirmListener.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.R;
import com.dorvimex.zz.dialog.DialogHelper;

class DeleteAccountListener implements DialogHelper.ImproveCallback {
    final EditUserView view;
    
    DeleteAccountListener(EditUserView v) {
        view = v;
    }
    
    @Override
    public void onFirstTip() {
        // Stored on the view so that both button listeners can reach and dismiss this same dialog
        // through outer.view.
        view.confirmDialog = DialogHelper.createGeneralDialog(view.context,
                view.context.getString(R.string.dialog_delete_acount_title),
                view.context.getString(R.string.dialog_delete_acount_content),
                view.context.getString(R.string.custom_dialog_cancel), new DeleteCancelListener(this),
                view.context.getString(R.string.dialog_delete_acount_confirm),
                new DeleteConfirmListener(this));
    }

    @Override
    public void onCancelTip() {
    }
}
