/*
 * A clickable text span that hands both the click and the text styling to one
 * ToastUtil.SpanCallback, so a single callback decides how the link looks and what it does.
 */
package com.dorvimex.zz.callback;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorvimex.zz.util.ToastUtil;

public class LinkClickHandler extends ClickableSpan {
    private ToastUtil.SpanCallback callback;

    public LinkClickHandler(ToastUtil.SpanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        callback.onClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        callback.updateDrawState(ds);
    }

}
