/*
 * Long press on a right menu row: for any user other than id 1 it asks the adapter to open the
 * delete dialog.
 */
package com.dorvimex.zz.ui.adapter;

import android.view.View;

import com.dorvimex.zz.model.ListItem;

/**
 * 聊天记录删除项
 */
class RightMenuLongClickListener implements View.OnLongClickListener {
    final RightMenuListAdapter adapter;
    final ListItem item;
    final int position;

    RightMenuLongClickListener(RightMenuListAdapter adapter, ListItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // ID 为 1 的会话不能进行删除
        if (item.getUserInfo().getUserId() != 1L) {
            /** 弹出删除对话框 */
            adapter.showDeleteDialog(position, item);
        }

        // Returning false leaves the long press unconsumed, so the row's click listener can also
        // run when the press ends.
        return false;
    }
}
