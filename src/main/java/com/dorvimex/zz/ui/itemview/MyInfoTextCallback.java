/*
 * Passes the text picked from a list dialog to the item listener when one is set. It then closes
 * the info view's dialog whatever the listener does.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * [HomepageMyInfoView]
 * List text select callback.
 */
class MyInfoTextCallback implements DialogHelper.ItemSelectCallback {
    final HomepageMyInfoView infoView;
    final HomepageMyInfoItemView.ItemListener listener;

    MyInfoTextCallback(HomepageMyInfoView infoView, HomepageMyInfoItemView.ItemListener listener) {
        this.infoView = infoView;
        this.listener = listener;
    }
    @Override
    public void onItemSelected(String text) {
        if (null != listener) {
            listener.onValueSelected(text);
        }
        DialogHelper.dismissSafely(infoView.context, infoView.dialog);
    }
}
