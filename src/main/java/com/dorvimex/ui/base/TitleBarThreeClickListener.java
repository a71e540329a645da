/*
 * Forwards clicks on the third image button to the bar's current third-button callback, read at
 * click time; with none set, nothing happens.
 */
package com.dorvimex.ui.base;

import android.view.View;

class TitleBarThreeClickListener implements View.OnClickListener {
    final TitleBar titleBar;

    TitleBarThreeClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        if (titleBar.thirdClickListener != null) {
            titleBar.thirdClickListener.onClick();
        }
    }
}
