/*
 * Click handler for the close control of a text-input dialog: it calls DialogHelper.dismissSafely
 * and then reports onCancel to the callback, if there is one.
 */
package com.dorvimex.zz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;
    final DialogHelper.TextInputCallback listener;

    DialogCloseListener(Context context, Dialog dialog,
            DialogHelper.TextInputCallback listener) {
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(context, dialog);
        // No text is passed back on close, unlike the confirm path in EditConfirmListener.
        if (listener != null) {
            listener.onCancel();
        }
    }
}
