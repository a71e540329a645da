/*
 * Click handler for a dialog's cancel button: it calls DialogHelper.dismissSafely first and then,
 * only if a callback was supplied, reports the cancel to it.
 */
package com.dorvimex.zz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    /**
     * Optional; when null, the click only dismisses the dialog.
     */
    final DialogHelper.ImproveCallback listener;

    final Context context;
    final Dialog dialog;

    DialogCancelListener(Context context, Dialog dialog,
            DialogHelper.ImproveCallback listener) {
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(context, dialog);
        if (listener != null) {
            listener.onCancelTip();
        }
    }

}
