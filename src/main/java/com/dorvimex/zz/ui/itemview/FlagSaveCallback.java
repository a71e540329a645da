/*
 * Saves the flags picked in the select dialog. They replace the item's flags, the view's listener
 * is told about the changed item, the slot is rebound to show the new flags, and last the dialog
 * is closed.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.model.Interest;
import com.dorvimex.zz.dialog.DialogHelper;

import java.util.List;

/**
 * [HomepageMyFlagView]
 *  Selected callback of flag tag.
 * 
 */
class FlagSaveCallback implements DialogHelper.ListSelectCallback {
    final HomepageMyFlagView flagView;
    final int index;

    FlagSaveCallback(HomepageMyFlagView flagView, int index) {
        this.flagView = flagView;
        this.index = index;
    }

    @Override
    public void onItemsSelected(List<Interest> interests) {
        flagView.item.setFlags(interests);
        flagView.listener.onSelected(flagView.item);
        flagView.bindFlags(flagView.item, index);
        DialogHelper.dismissSafely(flagView.context, flagView.dialog);
    }
}
