package com.dorvimex.zz.ui.adapter;

import android.view.View;

/**
 * Toggles one row in the adapter's check map and updates that row's checkbox at once, without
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
      if (owner.getCheckedStates().get(position)) {
         owner.getCheckedStates().put(position, false);
      } else {
         owner.getCheckedStates().put(position, true);
      }
      owner.setCheckedStates(owner.getCheckedStates());
      holder.checkBox.setChecked(owner.getCheckedStates().get(position));
   }
}
