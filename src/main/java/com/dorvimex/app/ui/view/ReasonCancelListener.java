/*
 * Closes the report-reason list dialog when its cancel button is pressed, reaching the dialog and
 * context through the ReportReasonClickListener's view.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class ReasonCancelListener implements View.OnClickListener {
    final ReportReasonClickListener owner;

    ReasonCancelListener(ReportReasonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(owner.owner.context, owner.owner.confirmDialog);
    }
}
