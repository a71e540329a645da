/*
 * Forwards clicks on the second image button to the bar's current second-button callback, read at
 * click time; with none set, nothing happens.
 */
package com.dorvimex.ui.base;

import android.view.View;

class TitleBarTwoClickListener implements View.OnClickListener {
    final TitleBar titleBar;

    TitleBarTwoClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        if (titleBar.secondClickListener != null) {
            titleBar.secondClickListener.onClick();
        }
    }
}
