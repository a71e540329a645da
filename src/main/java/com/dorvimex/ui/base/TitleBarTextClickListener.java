/*
 * On a click of the first text button, calls ToastUtil.hideSoftInput with the view, then invokes
 * the bar's text callback, read at click time, if one is set.
 */
package com.dorvimex.ui.base;

import android.view.View;

import com.dorvimex.zz.util.ToastUtil;

class TitleBarTextClickListener implements View.OnClickListener {
    final TitleBar titleBar;

    TitleBarTextClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        ToastUtil.hideSoftInput(view);
        if (titleBar.textClickListener != null) {
            titleBar.textClickListener.onClick();
        }
    }
}
