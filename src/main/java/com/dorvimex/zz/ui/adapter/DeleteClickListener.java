/*
 * The delete dialog's cancel button. It dismisses, through DialogHelper.dismissSafely, the dialog
 * that showDeleteDialog last stored in the adapter.
 */
package com.dorvimex.zz.ui.adapter;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class DeleteClickListener implements View.OnClickListener {

    final MessageListAdapter adapter;

    DeleteClickListener(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(this.adapter.context, this.adapter.deleteDialog);
    }

}
