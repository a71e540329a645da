/*
 * Responds to the photo match view. When users run out, it swaps the content for a loading view
 * and discards the match list. As a user's details are shown or hidden, it turns the bottom bar's
 * second style on or off.
 */
package com.dorvimex.zz.main;

import com.dorvimex.app.ui.view.PhotoMatchView;

class RightMenuListener implements PhotoMatchView.PhotoMatchListener {

    final MainActivity activity;

    RightMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMoreUsers() {
        this.activity.contentFrame.removeAllViews();
        this.activity.contentFrame.addView(this.activity.getLoadingView());
        this.activity.matchListView.onDestroy();
        // After this point activity.matchListView is null, so later readers such as
        // MessageLoadRunnable must expect null.
        this.activity.matchListView = null;
    }

    @Override
    public void onUserHidden() {
        activity.bottomBar.setStyleTwo(false);
    }

    @Override
    public void onUserShown(String name, String distanceTime) {
        // The detail page switches the bottom bar to its back/more style, titled with the user.
        activity.bottomBar.setStyleTwoTitle(name, distanceTime);
        activity.bottomBar.setStyleTwo(true);
    }

}
