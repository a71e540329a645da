/*
 * Forwards clicks on the left image button to the bar's current left-click callback, which is
 * looked up at click time; with none set, nothing happens.
 */
package com.dorvimex.ui.base;

import android.view.View;

class TitleBarOneClickListener implements View.OnClickListener {
    final TitleBar titleBar;

    TitleBarOneClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        if (titleBar.leftClickListener != null) {
            titleBar.leftClickListener.onClick();
        }
    }
}
