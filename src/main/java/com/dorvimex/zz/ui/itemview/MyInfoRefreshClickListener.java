/*
 * Closes the info view's current dialog on click through DialogHelper.dismissSafely, passing the
 * view's context.
 */
package com.dorvimex.zz.ui.itemview;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * [HomepageMyInfoView]
 *  Dismisses the dialog on click.
 */
class MyInfoRefreshClickListener implements View.OnClickListener {
    final HomepageMyInfoView infoView;

    MyInfoRefreshClickListener(HomepageMyInfoView infoView) {
        this.infoView = infoView;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(infoView.context, infoView.dialog);
    }
}
