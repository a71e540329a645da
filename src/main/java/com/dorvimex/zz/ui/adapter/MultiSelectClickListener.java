package com.dorvimex.zz.ui.adapter;

import android.view.View;

/**
 * Toggles one row in the shared static check map and updates that row's checkbox at once, without
 * waiting for a redraw.
 */
class MultiSelectClickListener implements View.OnClickListener {
   final int position;
   final DualListAdapter.ViewHolder holder;
   final DualListAdapter owner;

   MultiSelectClickListener(DualListAdapter a, int p, DualListAdapter.ViewHolder h) {
      owner = a;
      position = p;
      holder = h;
   }

   @Override
   public void onClick(View v) {
      if (DualListAdapter.checkedStates.get(position)) {
         DualListAdapter.checkedStates.put(position, false);
      } else {
         DualListAdapter.checkedStates.put(position, true);
      }
      owner.setCheckedStates(DualListAdapter.checkedStates);
      holder.checkBox.setChecked(DualListAdapter.checkedStates.get(position));
   }
}
