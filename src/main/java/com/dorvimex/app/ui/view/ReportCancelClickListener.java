/*
 * Closes the report reason dialog that ReportDialogClickListener stored on the presenter.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.dialog.DialogHelper;

class ReportCancelClickListener implements android.view.View.OnClickListener {
    final ReportDialogClickListener owner;

    ReportCancelClickListener(ReportDialogClickListener dialogListener) {
        owner = dialogListener;
    }

    @Override
    public void onClick(android.view.View v) {
        DialogHelper.dismissSafely(owner.presenter.context, owner.presenter.reportDialog);
    }
}
