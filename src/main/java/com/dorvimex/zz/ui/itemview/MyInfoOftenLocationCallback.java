/*
 * Text input callback that stores the confirmed often-visited location on HomepageMyInfoView's
 * userInfo, then redraws the view and notifies its listener.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * [HomepageMyInfoView]
 * Input callback of the often-visited location.
 */
class MyInfoOftenLocationCallback implements DialogHelper.TextInputCallback{
    final HomepageMyInfoView infoView;

    MyInfoOftenLocationCallback(HomepageMyInfoView infoView) {
        this.infoView = infoView;
    }

    /**
     * Confirmed text becomes the often-visited location, is rebound and reported; cancel does
     * nothing.
     */
    @Override
    public void onConfirm(String text) {
        // The text is stored as given, with no trimming or empty check here, so confirming an
        // empty input clears the location.
        infoView.userInfo.setOftenLocation(text);
        infoView.bind(infoView.userInfo, infoView.mode);
        if (null != infoView.listener) {
            infoView.listener.onInfoChanged(infoView.userInfo);
        }
    }

    @Override
    public void onCancel() {
    }
}
