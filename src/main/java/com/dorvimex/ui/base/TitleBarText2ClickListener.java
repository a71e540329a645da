/*
 * On a click of the second text button, calls ToastUtil.hideSoftInput with the view, then invokes
 * the bar's text2 callback if one is set.
 */
package com.dorvimex.ui.base;

import android.view.View;

import com.dorvimex.zz.util.ToastUtil;

class TitleBarText2ClickListener implements View.OnClickListener {
    final TitleBar titleBar;

    TitleBarText2ClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        ToastUtil.hideSoftInput(view);
        if (titleBar.text2ClickListener != null) {
            titleBar.text2ClickListener.onClick();
        }
    }
}
