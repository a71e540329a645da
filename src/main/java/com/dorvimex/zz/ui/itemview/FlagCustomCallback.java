/*
 * Reacts to the custom choice in the flag select dialog by closing that dialog and opening a text
 * input dialog titled with the flag strings. The list handed over is kept by the add callback, so
 * the select dialog can be reopened with it afterwards.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.Interest;
import com.dorvimex.zz.dialog.DialogHelper;

import java.util.List;

/**
 * [HomepageMyFlagView]
 * Click listener of custom.
 * 
 */
class FlagCustomCallback implements DialogHelper.ListSelectCallback {
    final HomepageMyFlagView flagView;
    final int index;

    FlagCustomCallback(HomepageMyFlagView flagView, int index) {
        this.flagView = flagView;
        this.index = index;
    }

    @Override
    public void onItemsSelected(List<Interest> interests) {
        DialogHelper.dismissSafely(flagView.context, flagView.dialog);
        DialogHelper.createEditTextDialog(flagView.context,
                flagView.context.getString(R.string.homepage_my_flag_title), "",
                flagView.context.getString(R.string.homepage_my_flag_custom),
                new FlagCustomAddCallback(this, interests), false);
    }
}
