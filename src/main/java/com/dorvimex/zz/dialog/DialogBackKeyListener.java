/*
 * Forwards a back-key press on a dialog to an optional callback without consuming the key event.
 */
package com.dorvimex.zz.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final DialogHelper.KeyBackCallback listener;

    DialogBackKeyListener(DialogHelper.KeyBackCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onBack();
            }
        }
        // False leaves the event unconsumed, so the dialog's own back handling still runs after
        // the callback.
        return false;
    }
}
