/*
 * Closes the interest item view's current dialog on click, passing the item view's context and
 * dialog to DialogHelper.dismissSafely.
 */
package com.dorvimex.zz.ui.itemview;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * [HomepageMyInterestItemView]
 * Dismisses the dialog on click.
 */
class InterestRefreshClickListener implements View.OnClickListener {
    final HomepageMyInterestItemView itemView;

    InterestRefreshClickListener(HomepageMyInterestItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(itemView.context, itemView.dialog);
    }
}
