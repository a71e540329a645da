/*
 * Closes the flag view's current dialog on click through DialogHelper.dismissSafely, which also
 * gets the view's context.
 */
package com.dorvimex.zz.ui.itemview;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * [HomepageMyFlagView]
 * Dismisses the dialog on click.
 * 
 */
class FlagRefreshClickListener implements View.OnClickListener {
    final HomepageMyFlagView flagView;

    FlagRefreshClickListener(HomepageMyFlagView flagView) {
        this.flagView = flagView;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(flagView.context, flagView.dialog);
    }
}
