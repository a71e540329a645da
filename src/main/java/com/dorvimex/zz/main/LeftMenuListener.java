/*
 * Closes the left drawer when the left menu reports an action, and does so only if that drawer is
 * open at the time.
 */
package com.dorvimex.zz.main;

import com.dorvimex.app.ui.view.LeftMenu;

class LeftMenuListener implements LeftMenu.ActionListener {

    final MainActivity activity;

    LeftMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        if (this.activity.drawerLayout.isDrawerOpen(activity.leftDrawer)) {
            this.activity.drawerLayout.closeDrawer(this.activity.leftDrawer);
        }
    }

}
