/*
 * Starts the report flow from PhotoMatchView. It closes the view's report dialog and, when the
 * session profile has report reasons, opens a list dialog of them. Item clicks go to
 * ReasonItemClickListener and cancel clicks go to ReasonCancelListener.
 */
package com.dorvimex.app.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.ReportReason;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.dialog.DialogHelper;

import java.util.List;

class ReportReasonClickListener implements View.OnClickListener {
    final PhotoMatchView owner;

    ReportReasonClickListener(PhotoMatchView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(owner.context, owner.reportDialog);
        // A user session must exist here; only the profile and its reason list are checked for
        // null.
        UserProfile profile = MainApp.getInstance().getUserSession().getUserProfile();

        if (profile != null && profile.getReportReasons() != null) {
            List<ReportReason> reasons = profile.getReportReasons();
            int otherIndex = reasons.size();
            AdapterView.OnItemClickListener listener = new ReasonItemClickListener(this, otherIndex, reasons);
            View.OnClickListener listener1 = new ReasonCancelListener(this);
            // Stored on the view so the item and cancel listeners can dismiss this same dialog.
            owner.confirmDialog = DialogHelper.createListDialog(owner.context, "举报原因", "取消", reasons, listener, listener1);
        }
    }
}
