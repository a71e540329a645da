/*
 * Click handler for a confirm button: it calls DialogHelper.dismissSafely and then invokes
 * onFirstTip on the optional callback.
 */
package com.dorvimex.zz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;
    final DialogHelper.ImproveCallback listener;

    DialogConfirmListener(Context context, Dialog dialog,
            DialogHelper.ImproveCallback listener) {
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(context, dialog);
        // The field is read once into a local, and that local is both null-checked and called.
        DialogHelper.ImproveCallback improveCallback = listener;
        if (improveCallback != null) {
            improveCallback.onFirstTip();
        }

    }
}
