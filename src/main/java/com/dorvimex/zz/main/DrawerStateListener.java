/*
 * Forwards the main screen's drawer open and close events to the matching side menu, logs an
 * analytics event on each open and pauses the match list. It reads the drawers, menus and views
 * from the activity's fields and checks each one for null first.
 */
package com.dorvimex.zz.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.R;
import com.dorvimex.zz.util.PreferenceUtil;

class DrawerStateListener implements DrawerLayout.DrawerListener {

    final MainActivity activity;

    DrawerStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Drawers are told apart by reference. If the menu is null, it gets neither the callback
        // nor the event.
        if (drawerView == activity.leftDrawer && activity.leftMenu != null) {
            activity.leftMenu.onMenuOpened();
            MobclickAgent.onEvent(MainApp.getInstance().getApplicationContext(), "open_left_menu");
        } else if (drawerView == activity.rightDrawer && activity.rightMenu != null) {
            activity.rightMenu.onMenuOpened();
            MobclickAgent.onEvent(MainApp.getInstance().getApplicationContext(), "open_right_menu");
        }
        if (activity.matchListView != null) {
            activity.matchListView.onPause();
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // When bottomBar is null this branch is skipped, so the right menu is not told that it
        // closed.
        if (drawerView == activity.rightDrawer && activity.bottomBar != null) {
            activity.bottomBar.setMsgIcon(R.drawable.message);
            PreferenceUtil.putBoolean(activity, "bottom_msg_red_dot", false);
            if (activity.rightMenu != null) {
                activity.rightMenu.onMenuClosed();
            }
        } else if (drawerView == activity.leftDrawer && activity.leftMenu != null) {
            activity.leftMenu.onMenuClosed();
        }
    }

}
