/*
 * On click, resets the item through its listener when one is set, and then closes the info view's
 * dialog in either case.
 */
package com.dorvimex.zz.ui.itemview;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * [HomepageMyInfoView]
 *  Item clicked in dialog.
 */
class MyInfoItemClickListener implements View.OnClickListener {
    final HomepageMyInfoView infoView;
    final HomepageMyInfoItemView.ItemListener listener;

    MyInfoItemClickListener(HomepageMyInfoView infoView, HomepageMyInfoItemView.ItemListener listener) {
        this.infoView = infoView;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (null != listener) {
            listener.onReset();
        }
        DialogHelper.dismissSafely(infoView.context, infoView.dialog);
    }
}
