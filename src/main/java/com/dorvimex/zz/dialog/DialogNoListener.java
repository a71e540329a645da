package com.dorvimex.zz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Click handler for a "no" button: it calls DialogHelper.dismissSafely and then onFirstTip on the
 * optional callback.
 */
final class DialogNoListener implements View.OnClickListener {
    final DialogHelper.ImproveCallback listener;

    final Dialog dialog;
    final Context context;

    DialogNoListener(Context context, Dialog dialog,
            DialogHelper.ImproveCallback listener) {
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(context, dialog);
        if (listener != null) {
            // This is the same callback method the confirm, OK and yes listeners call, so the
            // callback cannot tell which of them fired.
            listener.onFirstTip();
        }
    }

}
