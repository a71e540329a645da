/*
 * Cancel button of the deletion confirmation dialog; it only dismisses that dialog, which it
 * reaches through the DeleteAccountListener that created it.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class DeleteCancelListener implements View.OnClickListener {
    final DeleteAccountListener outer;
    
    DeleteCancelListener(DeleteAccountListener o) {
        outer = o;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(outer.view.context, outer.view.confirmDialog);
    }
}
