/*
 * Cancel button of the delete dialog: it closes the adapter's current deleteDialog through
 * DialogHelper.dismissSafely and does nothing else.
 */
package com.dorvimex.zz.ui.adapter;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * 取消删除
 */
class DeleteCancelListener implements View.OnClickListener
{
    final RightMenuListAdapter adapter;

    DeleteCancelListener(RightMenuListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        DialogHelper.dismissSafely(adapter.context, adapter.deleteDialog);
    }
}
