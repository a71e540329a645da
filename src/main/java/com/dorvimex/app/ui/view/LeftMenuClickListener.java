/*
 * Click handler that closes the LeftMenu's live dialog through DialogHelper.dismissSafely with the
 * menu's context.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class LeftMenuClickListener implements View.OnClickListener {
    final LeftMenu menu;

    LeftMenuClickListener(LeftMenu m) {
        menu = m;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(menu.context, menu.liveDialog);
    }
}
