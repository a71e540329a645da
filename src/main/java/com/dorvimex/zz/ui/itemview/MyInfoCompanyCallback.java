/*
 * Text input callback for HomepageMyInfoView that edits the company field of the view's userInfo
 * object in place.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * [HomepageMyInfoView]
 * Input callback of company.
 */
class MyInfoCompanyCallback implements DialogHelper.TextInputCallback{
    final HomepageMyInfoView infoView;

    MyInfoCompanyCallback(HomepageMyInfoView infoView) {
        this.infoView = infoView;
    }

    /**
     * Confirmed text is stored as the company, rebound and reported; cancel leaves everything
     * unchanged.
     */
    @Override
    public void onConfirm(String text) {
        infoView.userInfo.setCompany(text);
        // The view's own current mode is passed back in, so editing the company does not change
        // the view's mode.
        infoView.bind(infoView.userInfo, infoView.mode);
        if (null != infoView.listener) {
            infoView.listener.onInfoChanged(infoView.userInfo);
        }
    }

    @Override
    public void onCancel() {
    }
}
