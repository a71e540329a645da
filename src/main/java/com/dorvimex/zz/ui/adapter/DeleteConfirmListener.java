/*
 * Confirm button of the delete dialog: it closes the dialog, then asks the server to delete the
 * reply tied to the item's user id, and DeleteReplyCallback handles the answer.
 */
package com.dorvimex.zz.ui.adapter;

import android.view.View;

import com.dorvimex.zz.model.ListItem;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.net.RequestManager;

/**
 * 确认删除
 */
class DeleteConfirmListener implements View.OnClickListener
{
    final RightMenuListAdapter adapter;
    final ListItem item;

    DeleteConfirmListener(RightMenuListAdapter adapter, ListItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        DialogHelper.dismissSafely(adapter.context, adapter.deleteDialog);

        // Without an item or user info the dialog just closes and no request is sent.
        if (item != null && item.getUserInfo() != null){
        	final long replyId = item.getUserInfo().getUserId();
        	
            RequestManager.getInstance().deleteReply(new DeleteReplyCallback(this, replyId),replyId);
        }
    }
}
