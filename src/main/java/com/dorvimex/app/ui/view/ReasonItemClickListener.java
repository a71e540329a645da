/*
 * Reacts to a pick in the report-reason list. It closes the list, then either opens a text input
 * dialog for the last position or reports at once with the chosen reason's content.
 */
package com.dorvimex.app.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.dorvimex.zz.model.ReportReason;
import com.dorvimex.zz.dialog.DialogHelper;

import java.util.List;

class ReasonItemClickListener implements AdapterView.OnItemClickListener {
    final ReportReasonClickListener owner;
    /**
     * Set to the size of reasons, so reasonCount - 1 is the final list position; with three
     * reasons, position 2 opens the input dialog.
     */
    final int reasonCount;
    final List reasons;

    ReasonItemClickListener(ReportReasonClickListener owner, int reasonCount, List reasons) {
        this.owner = owner;
        this.reasonCount = reasonCount;
        this.reasons = reasons;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DialogHelper.dismissSafely(owner.owner.context, owner.owner.confirmDialog);
        // The last entry lets the user type a custom reason
        if (position == reasonCount - 1) {
            DialogHelper.createEditTextDialog(owner.owner.context, null, "", "",
                    new ReasonInputCallback(this, id), false);
        }
        else {
            // reportUser receives the item id cast to int; the position only selects which
            // reason's text is sent.
            owner.owner.reportUser((int) id, ((ReportReason) reasons.get(position)).getContent());
        }
    }
}
