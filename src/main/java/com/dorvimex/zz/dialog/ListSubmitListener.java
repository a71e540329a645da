/*
 * Submit handler for a list-selection dialog: at click time it reads the adapter's currently
 * selected Interest items and hands that list to the callback.
 */
package com.dorvimex.zz.dialog;

import android.view.View;

import com.dorvimex.zz.model.Interest;
import com.dorvimex.zz.ui.adapter.DualListAdapter;

import java.util.List;

final class ListSubmitListener implements View.OnClickListener {
    final DialogHelper.ListSelectCallback callback;
    final DualListAdapter adapter;

    ListSubmitListener(DualListAdapter adapter, DialogHelper.ListSelectCallback listener) {
        this.adapter = adapter;
        this.callback = listener;
    }

    @Override
    public void onClick(View v) {
        List<Interest> outDatasTags = adapter.getSelectedItems();
        DialogHelper.ListSelectCallback mItemClick = callback;
        // This listener needs a non-null callback, because it is called directly; the dialog is
        // not dismissed here.
        mItemClick.onItemsSelected(outDatasTags);
    }
}
