/*
 * Tap on a right menu row: it opens the user's page, then asks the adapter to mark that user's
 * marked event as read, which only acts when the row's red dot is visible.
 */
package com.dorvimex.zz.ui.adapter;

import android.view.View;

import com.dorvimex.zz.model.ListItem;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.util.ActivityUtils;
import com.dorvimex.zz.ui.itemview.RightMenuItemView;

/**
 * 列表项点击
 */
class RightMenuClickListener implements View.OnClickListener {
    final RightMenuListAdapter adapter;
    final UserInfo info;
    final RightMenuItemView itemView;
    final ListItem item;

    RightMenuClickListener(RightMenuListAdapter adapter, UserInfo info, RightMenuItemView itemView, ListItem item) {
        this.adapter = adapter;
        this.info = info;
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.openUserPage(adapter.context, info);
        adapter.markItemRead(itemView, item);
    }
}
