/*
 * Runs once after the dialog content has been laid out: it reads the layout's measured height and
 * has DialogHelper.adjustLayoutHeight clamp it between screen-based bounds. It then unregisters
 * itself so that resizing the layout does not trigger it again.
 */
package com.dorvimex.zz.dialog;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

final class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LinearLayout layout;
    final Context context;

    LayoutHeightListener(LinearLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
    }

    @Override
    public void onGlobalLayout() {
        int listHeight = layout.getHeight();
        DialogHelper.adjustLayoutHeight(context, listHeight, layout);
        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
