/*
 * Handles the text dialog opened for a custom interest. Confirming makes a new Interest named by
 * the text with the parent's category type and reopens the item's dialog with it first, followed
 * by the earlier list. Cancelling reopens the dialog with the earlier list. Both reuse the
 * parent's selection, title, hint, listener and type.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.model.Interest;
import com.dorvimex.zz.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * [HomepageMyInterestItemView]
 * Add interest tag callback.
 */
class InterestAddCallback implements DialogHelper.TextInputCallback {
    final InterestUploadCallback parent;
    final List interests;

    InterestAddCallback(InterestUploadCallback parent, List interests) {
        this.parent = parent;
        this.interests = interests;
    }

    @Override
    public void onConfirm(String text) {
        Interest interest = new Interest();
        interest.setName(text);
        interest.setType(parent.type);
        List<Interest> interestList = new ArrayList<>();
        interestList.add(interest);
        if (null != interests) {
            interestList.addAll(interests);
        }
        parent.itemView.showDialog(parent.selected, interestList,
                parent.title, parent.hint, parent.listener, parent.type);
    }

    @Override
    public void onCancel() {
        parent.itemView.showDialog(parent.selected, interests,
                parent.title, parent.hint, parent.listener, parent.type);
    }
}
