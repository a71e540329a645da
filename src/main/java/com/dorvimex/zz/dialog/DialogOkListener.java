/*
 * Click handler for an OK button: it calls DialogHelper.dismissSafely and then onFirstTip on the
 * callback, if one was given.
 */
package com.dorvimex.zz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class DialogOkListener implements View.OnClickListener {
    final Dialog dialog;
    final Context context;
    final DialogHelper.ImproveCallback listener;

    DialogOkListener(Context context, Dialog dialog,
            DialogHelper.ImproveCallback listener) {
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal is requested before the callback runs, so the callback can safely open another
        // dialog.
        DialogHelper.dismissSafely(context, dialog);
        if (listener != null) {
            listener.onFirstTip();
        }
    }
}
