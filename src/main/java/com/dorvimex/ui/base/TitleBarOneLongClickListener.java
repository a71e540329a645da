/*
 * Forwards a long press on the left button to the bar's long-click callback; returning false
 * leaves the event unconsumed, so the normal click also fires on release.
 */
package com.dorvimex.ui.base;

import android.view.View;

class TitleBarOneLongClickListener implements View.OnLongClickListener {
    final TitleBar titleBar;

    TitleBarOneLongClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public boolean onLongClick(View view) {
        if (titleBar.leftLongClickListener != null) {
            titleBar.leftLongClickListener.onClick();
        }
        return false;
    }
}
