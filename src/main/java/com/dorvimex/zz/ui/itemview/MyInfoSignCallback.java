package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * [HomepageMyInfoView]
 * Input callback of signature.
 */
class MyInfoSignCallback implements DialogHelper.TextInputCallback{
    final HomepageMyInfoView infoView;

    MyInfoSignCallback(HomepageMyInfoView infoView) {
        this.infoView = infoView;
    }

    /**
     * Confirmed text becomes the signature, is rebound and reported; cancel does nothing.
     */
    @Override
    public void onConfirm(String text) {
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
