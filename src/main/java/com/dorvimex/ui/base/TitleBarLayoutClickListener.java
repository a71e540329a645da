/*
 * Handles clicks on the title area: it calls ToastUtil.hideSoftInput with the tapped view, then
 * runs the bar's title callback if one is set at that moment.
 */
package com.dorvimex.ui.base;

import android.view.View;

import com.dorvimex.zz.util.ToastUtil;

class TitleBarLayoutClickListener implements View.OnClickListener {
    final TitleBar titleBar;

    TitleBarLayoutClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        ToastUtil.hideSoftInput(view);
        if (titleBar.titleClickListener != null) {
            titleBar.titleClickListener.onClick();
        }
    }
}
