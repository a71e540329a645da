/*
 * Runnable that forwards to the menu listener's onAction; the listener must be set before it runs.
 */
package com.dorvimex.app.ui.view;

class LeftMenuTask implements Runnable {
    final LeftMenu menu;
    
    LeftMenuTask(LeftMenu m) {
        menu = m;
    }
    
    @Override
    public void run() {
        menu.listener.onAction();
    }
}
