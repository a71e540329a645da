/*
 * Turns a pick in the report reason list into a report. The list dialog is closed first, before
 * any report is sent or any text is asked for.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dorvimex.zz.model.ReportReason;
import com.dorvimex.zz.dialog.DialogHelper;

import java.util.List;

/**
 * 举报条目点击监听器
 */
class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final ReportClickListener clickListener;
    final int size;
    final List reasons;

    ReportItemClickListener(ReportClickListener reportClickListener, int size, List list) {
        this.clickListener = reportClickListener;
        this.size = size;
        this.reasons = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        DialogHelper.dismissSafely(this.clickListener.activity, this.clickListener.activity.reportDialog);
        // The last position asks for a custom reason instead of submitting. For example, with size
        // 5, position 4 opens the text dialog and positions 0 to 3 submit at once.
        if (position == this.size - 1) {
            DialogHelper.createEditTextDialog(this.clickListener.activity, null, "", "", new ReportCustomReasonCallback(this, id), false);
        } else {
            // The adapter row id, cast to int, is sent as the report id together with that entry's
            // content.
            this.clickListener.activity.submitReport((int) id, ((ReportReason) this.reasons.get(position)).getContent());
        }
    }
}
