/*
 * Handles a pick in the report reason list. The last entry opens a text input dialog for a custom
 * reason, and any other entry reports the user with that reason's content.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.model.ReportReason;
import com.dorvimex.zz.dialog.DialogHelper;

import java.util.List;

class ReportReasonItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ReportDialogClickListener owner;
    /**
     * Number of reasons when the dialog was built; used to find the last position.
     */
    final int count;
    final List reasons;

    ReportReasonItemClickListener(ReportDialogClickListener dialogListener, int itemCount, List reasonList) {
        owner = dialogListener;
        count = itemCount;
        reasons = reasonList;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        // The list dialog is dismissed before either branch runs.
        DialogHelper.dismissSafely(owner.presenter.context, owner.presenter.reportDialog);

        // The last entry lets the user type a custom reason
        if (position == count - 1) {
            DialogHelper.createEditTextDialog(owner.presenter.context, null, "", "", new com.dorvimex.app.ui.view.ReportReasonInputCallback(this, id), false);
        } else {
            // The adapter id, not the position, is passed as the report's first argument, and the
            // reason text is taken by position.
            owner.presenter.reportUser((int) id, ((ReportReason) reasons.get(position)).getContent());
        }
    }
}
