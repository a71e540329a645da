/*
 * Item listener for HomepageMyInfoView's home-location row. Picking a value and resetting both
 * change the shared userInfo in place, redraw the view in its current mode and then notify the
 * listener.
 */
package com.dorvimex.zz.ui.itemview;

/**
 * [HomepageMyInfoView]
 * Input callback of home location.
 * 
 */
class MyInfoHomeLocationCallback implements HomepageMyInfoItemView.ItemListener {
    final HomepageMyInfoView infoView;

    MyInfoHomeLocationCallback(HomepageMyInfoView infoView) {
        this.infoView = infoView;
    }

    /**
     * Stores the home location, rebinds the view, then reports the updated info to any listener.
     */
    @Override
    public void onValueSelected(String text) {
        infoView.userInfo.setHomeLocation(text);
        // The rebind comes before the notification, so by the time the listener runs the view
        // already shows the new value.
        infoView.bind(infoView.userInfo, infoView.mode);
        if (null != infoView.listener) {
            infoView.listener.onInfoChanged(infoView.userInfo);
        }
    }

    /**
     * Reset clears the home location to an empty string, not null, then rebinds and reports.
     */
    @Override
    public void onReset() {
        infoView.userInfo.setHomeLocation("");
        infoView.bind(infoView.userInfo, infoView.mode);
        if (null != infoView.listener) {
            infoView.listener.onInfoChanged(infoView.userInfo);
        }
    }
}
