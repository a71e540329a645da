package com.dorvimex.zz.main;

import com.dorvimex.app.ui.view.PhotoMatchView;

class RightMenuListener implements PhotoMatchView.PhotoMatchListener {

    final MainActivity activity;

    RightMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMoreUsers() {
        // With no users left, the content frame shows the loading view and the match list is
        // released and dropped; later code must null-check matchListView.
        this.activity.contentFrame.removeAllViews();
        this.activity.contentFrame.addView(this.activity.getLoadingView());
        this.activity.matchListView.release();
        this.activity.matchListView = null;
    }

    @Override
    public void onUserHidden() {
        activity.bottomBar.setAvatarVisible(false);
    }

    @Override
    public void onUserShown(String userId, String iconUrl) {
        // The icon URL is ignored and null is passed in its place.
        activity.bottomBar.showAvatar(userId, null);
        activity.bottomBar.setAvatarVisible(true);
    }

}
