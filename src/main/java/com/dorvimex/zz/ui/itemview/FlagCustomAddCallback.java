/*
 * Handles the text dialog for a custom flag. Confirming builds a new Interest of type 1 from the
 * text and reopens the select dialog with it first, ahead of the earlier list. Cancelling reopens
 * that dialog with the earlier list.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.model.Interest;
import com.dorvimex.zz.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * [HomepageMyFlagView]
 * Add custom flag callback.
 * 
 */
class FlagCustomAddCallback implements DialogHelper.TextInputCallback {
    final FlagCustomCallback parent;
    final List flags;

    FlagCustomAddCallback(FlagCustomCallback parent, List flags) {
        this.parent = parent;
        this.flags = flags;
    }

    @Override
    public void onConfirm(String text) {
        Interest interest = new Interest();
        interest.setName(text);
        interest.setType(1);
        List<Interest> interestList = new ArrayList<>();
        interestList.add(interest);
        // A null earlier list gives a dialog that holds only the new flag.
        if (null != flags) {
            interestList.addAll(flags);
        }
        parent.flagView.showSelectDialog(parent.index, interestList);
    }

    @Override
    public void onCancel() {
        parent.flagView.showSelectDialog(parent.index, flags);
    }
}
