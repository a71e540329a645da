/*
 * Clears the red dot on tab 1 of the right menu when message 100015 arrives.
 */
package com.dorvimex.app.ui.view;

class RightMenuHandler implements android.os.Handler.Callback {
    final RightMenu menu;

    RightMenuHandler(RightMenu rightMenu) {
        menu = rightMenu;
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 100015:
                menu.setTabRedDot(1, false);
                break;
        }

        // Returning false lets the Handler's own handleMessage run as well, even after a handled
        // message.
        return false;
    }
}
