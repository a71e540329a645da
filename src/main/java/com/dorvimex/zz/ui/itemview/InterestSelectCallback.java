/*
 * Delivers the items chosen in an interest dialog to the listener stored on the parent click
 * listener, if one is set. It then closes that item view's dialog whether or not a listener was
 * present.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.model.Interest;
import com.dorvimex.zz.dialog.DialogHelper;

import java.util.List;

/**
 * [HomepageMyInterestItemView]
 * Select items in dialog.
 */
class InterestSelectCallback implements DialogHelper.ListSelectCallback {
    final InterestClickListener parent;

    InterestSelectCallback(InterestClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemsSelected(List<Interest> interests) {
        if (null != parent.listener) {
            parent.listener.onInterestChanged(interests);
        }
        DialogHelper.dismissSafely(parent.itemView.context, parent.itemView.dialog);
    }
}
