/*
 * Maps a clicked list row to its string by its position in the items array and hands that string
 * to the callback; the array must match the adapter's row order.
 */
package com.dorvimex.zz.dialog;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final String[] items;
    final DialogHelper.ItemSelectCallback listener;

    ListItemClickListener(String[] items, DialogHelper.ItemSelectCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = items[position];
        listener.onItemSelected(item);
    }
}
