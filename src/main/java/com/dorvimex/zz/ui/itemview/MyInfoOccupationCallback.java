/*
 * Item listener for HomepageMyInfoView's occupation row, built like the home-location callback: a
 * selection stores the chosen text and a reset stores an empty string.
 */
package com.dorvimex.zz.ui.itemview;

/**
 * [HomepageMyInfoView]
 * Input callback of occupation.
 */
class MyInfoOccupationCallback implements HomepageMyInfoItemView.ItemListener {
    final HomepageMyInfoView infoView;

    MyInfoOccupationCallback(HomepageMyInfoView infoView){
        this.infoView = infoView;
    }

    /**
     * Stores the occupation, rebinds with the current mode, then notifies the change listener if one
     * is set.
     */
    @Override
    public void onValueSelected(String text) {
        infoView.userInfo.setOccupation(text);
        // The view's current mode is passed back in, so the selection only changes the occupation.
        infoView.bind(infoView.userInfo, infoView.mode);
        if (null != infoView.listener) {
            infoView.listener.onInfoChanged(infoView.userInfo);
        }
    }

    /**
     * Reset stores an empty nickname rather than null, then rebinds and notifies as on selection.
     */
    @Override
    public void onReset() {
        // Clears the occupation to "" rather than null, so anything that reads it gets an empty
        // value.
        infoView.userInfo.setOccupation("");
        infoView.bind(infoView.userInfo, infoView.mode);
        if (null != infoView.listener) {
            infoView.listener.onInfoChanged(infoView.userInfo);
        }
    }
}
