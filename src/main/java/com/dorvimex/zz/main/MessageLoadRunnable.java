/*
 * Resumes the match list and loads on resume only when the activity is marked active.
 * matchListView must be non-null when this runs.
 */
package com.dorvimex.zz.main;

class MessageLoadRunnable implements Runnable {

    final MainActivity activity;

    MessageLoadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.matchListView.setLoadOnResume(activity.isActive);
        activity.matchListView.onResume();
    }

}
