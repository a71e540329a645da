/*
 * Receives the text typed for a custom report reason and submits it together with the row id of
 * the chosen list entry.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * 自定义举报原因回调
 */
class ReportCustomReasonCallback implements DialogHelper.TextInputCallback {
    final ReportItemClickListener itemListener;
    final long reportId;

    ReportCustomReasonCallback(ReportItemClickListener reportItemClickListener, long reportId) {
        this.itemListener = reportItemClickListener;
        this.reportId = reportId;
    }

    @Override
    public void onConfirm(String reason) {
        // An empty string submits nothing, and cancelling the input dialog does nothing either.
        if (!"".equals(reason)) {
            this.itemListener.clickListener.activity.submitReport((int) this.reportId, reason);
        }
    }

    @Override
    public void onCancel() {
    }
}
