/*
 * Confirm handler for a text-input dialog. It validates the trimmed entry, and a rejected entry
 * gets a short toast while the dialog stays open. An accepted entry is passed, trimmed, to the
 * optional callback, and then the dialog is dismissed.
 */
package com.dorvimex.zz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvimex.zz.R;
import com.dorvimex.zz.util.ToastUtil;

final class EditConfirmListener implements View.OnClickListener {
    final String title;
    final boolean allowEmpty;
    final EditText editText;
    final Context context;
    final DialogHelper.TextInputCallback listener;
    final Dialog dialog;

    EditConfirmListener(boolean allowEmpty, EditText editText, Context context,
            String title,
            DialogHelper.TextInputCallback listener, Dialog dialog) {
        this.allowEmpty = allowEmpty;
        this.editText = editText;
        this.context = context;
        this.title = title;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With allowEmpty set, any text passes, blank included; otherwise text that trims to
        // empty, such as three spaces, goes to the else branch and its toast.
        if (allowEmpty || (!"".equals(editText.getText().toString().trim()))
                && (editText.getText().toString() != null)) {
            // The 12-character limit applies only when this dialog's title equals the user-name
            // editing title string, and it counts length after trimming, so twelve letters with
            // surrounding spaces still pass.
            if (context.getString(R.string.homepage_edit_user_name_title).equals(title)) {
                if (editText.getText().toString().trim().length() > 12) {
                    ToastUtil.showToast(context,
                            context.getString(R.string.homepage_edit_user_name_tips),
                            Toast.LENGTH_SHORT);
                    // Returning here keeps the dialog open so the user can shorten the name.
                    return;
                }
            }
            DialogHelper.TextInputCallback textInputCallback = listener;
            if (textInputCallback != null) {
                textInputCallback.onConfirm(editText.getText()
                        .toString().trim());
            }
            // Dismissal comes after the callback and only on the accepted path.
            DialogHelper.dismissSafely(context, dialog);
        } else {
            ToastUtil.showToast(context,
                    context.getString(R.string.dialog_tips_edit_null),
                    Toast.LENGTH_SHORT);
        }
    }
}
