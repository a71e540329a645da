/*
 * Submits a typed report reason together with the list item id captured when the input dialog was
 * opened.
 */
package com.dorvimex.app.ui.view;

class ReportReasonInputCallback implements com.dorvimex.zz.dialog.DialogHelper.TextInputCallback {
    final ReportReasonItemClickListener owner;
    final long position;

    ReportReasonInputCallback(ReportReasonItemClickListener itemListener, long index) {
        owner = itemListener;
        position = index;
    }

    @Override
    public void onConfirm(String text) {
        String input = text;

        // Only an exactly empty string is skipped; whitespace-only text is still submitted.
        if (!"".equals(input)) {
            // The long id is narrowed to int for reportUser.
            owner.owner.presenter.reportUser((int) position, input);
        }
    }

    @Override
    public void onCancel() {
    }
}
