/*
 * Shows a right-menu tab's title and its count, leaving the count text blank when the count is not
 * positive.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.ui.adapter.RightMenuAdapter;

class RightMenuCountListener implements RightMenuAdapter.MenuCountListener {
    final RightMenu menu;

    RightMenuCountListener(RightMenu rightMenu) {
        menu = rightMenu;
    }

    @Override
    public void onTabUpdated(String title, int count) {
        menu.titleView.setText(title);

        // The int is promoted to double for the comparison, which gives the same result as count >
        // 0. For example, 3 shows "3", while 0 or -1 shows "".
        if (count > 0.0D){
            menu.titleValueView.setText(count+"");
        }else {
            menu.titleValueView.setText("");
        }
    }
}
