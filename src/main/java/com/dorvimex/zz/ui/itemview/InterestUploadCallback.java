/*
 * Switches from the interest list dialog to a text input for a custom interest. On selection it
 * closes the current dialog and opens an edit text dialog with this callback's title and hint. The
 * stored type, selection and list listener are read by InterestAddCallback, which gets the
 * selected items and reopens the list dialog with them on confirm or cancel.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.model.Interest;
import com.dorvimex.zz.dialog.DialogHelper;

import java.util.List;

/**
 * [HomepageMyInterestItemView]
 * Select callback that opens the custom interest input dialog.
 */
class InterestUploadCallback  implements DialogHelper.ListSelectCallback {
    final HomepageMyInterestItemView itemView;
    final DialogHelper.ListSelectCallback listener;
    final String title;
    final String hint;
    final int type;
    final List selected;

    InterestUploadCallback(HomepageMyInterestItemView itemView, String title,
                           String hint, int type, List selected, DialogHelper.ListSelectCallback listener) {
        this.itemView = itemView;
        this.title = title;
        this.hint = hint;
        this.type = type;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public void onItemsSelected(List<Interest> interests) {
        DialogHelper.dismissSafely(itemView.context, itemView.dialog);
        DialogHelper.createEditTextDialog(itemView.context, title, "",
                hint, new InterestAddCallback(this, interests), false);
    }
}
