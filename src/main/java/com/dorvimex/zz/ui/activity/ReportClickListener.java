/*
 * Starts the report flow from the chat menu. It closes the menu dialog and opens a list dialog of
 * the report reasons stored in the logged-in user's profile, keeping that dialog in the activity's
 * reportDialog field. Picks go to ReportItemClickListener and the cancel button goes to
 * ReportDialogCancelListener.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.model.ReportReason;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.dialog.DialogHelper;

import java.util.List;

/**
 * 举报点击监听器
 */
class ReportClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ReportClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.dismissSafely(this.activity, this.activity.menuDialog);
        UserProfile profile = MainApp.getInstance().getUserSession().getUserProfile();
        // Without a profile or a reason list, no dialog opens and the click only closes the menu.
        if (profile != null && profile.getReportReasons() != null) {
            List<ReportReason> reasons = profile.getReportReasons();
            // The list size is handed on so the item listener can tell which entry is the last
            // one.
            int size = reasons.size();
            this.activity.reportDialog = DialogHelper.createListDialog(this.activity, "举报原因", "取消", reasons, new ReportItemClickListener(this, size, reasons), new ReportDialogCancelListener(this));
        }
    }
}
