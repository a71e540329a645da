/*
 * Cancel button of the report reason dialog. It dismisses the dialog that ReportClickListener
 * stored in the activity's reportDialog field.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * 举报对话框取消监听器
 */
class ReportDialogCancelListener implements View.OnClickListener {
    final ReportClickListener clickListener;

    ReportDialogCancelListener(ReportClickListener reportClickListener) {
        this.clickListener = reportClickListener;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.dismissSafely(this.clickListener.activity, this.clickListener.activity.reportDialog);
    }
}
