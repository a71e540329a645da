package com.dorvimex.app.ui.view;

import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.model.ReportReason;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.main.MainApp;

import java.util.List;

/**
 * Opens the report reason list. A tap dismisses the "more" dialog and reads the reasons from the
 * signed-in user's profile. It then builds a list dialog whose item and cancel listeners both
 * reach back through this object to the presenter.
 */
class ReportDialogClickListener implements android.view.View.OnClickListener {
    final PhotoMatchView2 presenter;

    ReportDialogClickListener(PhotoMatchView2 matchView) {
        presenter = matchView;
    }

    @Override
    public void onClick(android.view.View v) {
        // The "more" dialog is dismissed even when no reasons are available and the method then
        // returns.
        DialogHelper.dismissSafely(presenter.context, presenter.moreDialog);

        UserProfile userProfile = MainApp.getInstance().getUserSession().getUserProfile();

        // A missing profile or reason list ends the tap silently, with no dialog.
        if (userProfile == null) {
            return;
        }
        if (userProfile.getReportReasons() == null) {
            return;
        }

        List<ReportReason> reasonList = userProfile.getReportReasons();
        // The size is captured now so the item listener can spot the last entry.
        int size = reasonList.size();

        // The dialog is kept on presenter.reportDialog so both child listeners can dismiss it.
        presenter.reportDialog = DialogHelper.createListDialog(presenter.context, "举报原因", "取消", reasonList, new com.dorvimex.app.ui.view.ReportReasonItemClickListener(this, size, reasonList), new com.dorvimex.app.ui.view.ReportCancelClickListener(this));
    }
}
