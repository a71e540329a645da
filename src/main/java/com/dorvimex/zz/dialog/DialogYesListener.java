/*
 * Click handler for a "yes" button: it calls DialogHelper.dismissSafely and then onFirstTip on the
 * optional callback.
 */
package com.dorvimex.zz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class DialogYesListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;
    final DialogHelper.ImproveCallback listener;

    DialogYesListener(Context context, Dialog dialog,
            DialogHelper.ImproveCallback listener) {
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The order is dismiss first, callback second, as in the other single-button listeners.
        DialogHelper.dismissSafely(context, dialog);
        if (listener != null) {
            listener.onFirstTip();
        }
    }
}
