/*
 * Opens the flag selection dialog for the given slot from the more button and behaves like the
 * flag tap. Rapid clicks are dropped, the session's selected flags are copied into the view first,
 * and nothing happens without a session profile.
 */
package com.dorvimex.zz.ui.itemview;

import android.view.View;

import com.dorvimex.zz.main.MainApp;

/**
 * [HomepageMyFlagView]
 * More button clicked listener.
 * 
 */
class FlagMoreClickListener implements View.OnClickListener {
    final HomepageMyFlagView flagView;
    final int index;

    FlagMoreClickListener(HomepageMyFlagView flagView, int index) {
        this.flagView = flagView;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (!flagView.isRapidClick()) {
            if (null != MainApp.getInstance().getUserSession()
                    && null != MainApp.getInstance().getUserSession().getUserProfile()) {
                flagView.selectedTags = MainApp.getInstance().getUserSession()
                        .getUserProfile().getSelectedFlags();
                flagView.showSelectDialog(index, flagView.item.getFlags());
            }
        }
    }
}
