/*
 * Handler callback for LeftMenu that handles no message: returning false leaves every message to
 * the Handler's own handleMessage.
 */
package com.dorvimex.app.ui.view;

import android.os.Handler;
import android.os.Message;

class LeftMenuHandlerCallback implements Handler.Callback {
    final LeftMenu menu;
    
    LeftMenuHandlerCallback(LeftMenu m) {
        menu = m;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
