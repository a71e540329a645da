/*
 * Passes confirmed free text from an input dialog to the item listener held by a
 * ConfirmClickListener, skipping it when that listener is null; cancelling does nothing.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * [HomepageMyInfoItemView]
 * Full text input callback.
 */
class InfoTextCallback implements DialogHelper.TextInputCallback {
    final ConfirmClickListener confirmListener;

    InfoTextCallback(ConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onConfirm(String text) {
        if (null != confirmListener.listener) {
            confirmListener.listener.onValueSelected(text);
        }
    }

    @Override
    public void onCancel() {
    }
}
