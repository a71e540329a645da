/*
 * Click handler for the add-custom button of the interest selection dialog: on each click it reads
 * the adapter's current selection and passes that list to the callback.
 */
package com.dorvimex.zz.dialog;

import android.view.View;

import com.dorvimex.zz.model.Interest;
import com.dorvimex.zz.ui.adapter.DualListAdapter;

import java.util.List;

final class AddClickListener implements View.OnClickListener {
    final DualListAdapter adapter;
    final DialogHelper.ListSelectCallback listener;

    AddClickListener(DualListAdapter adapter, DialogHelper.ListSelectCallback listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        List<Interest> selects = adapter.getSelectedItems();
        listener.onItemsSelected(selects);
    }
}
