/*
 * Opens the flag selection dialog for one slot when a flag is tapped, ignoring rapid repeat
 * clicks. Before opening, it copies the current user's selected flags from the app session into
 * the view, and it does nothing when no session or profile exists.
 */
package com.dorvimex.zz.ui.itemview;

import android.view.View;

import com.dorvimex.zz.main.MainApp;

/**
 * [HomepageMyFlagView]
 * Flag button clicked listener.
 * 
 */
class FlagClickListener implements View.OnClickListener {
    final HomepageMyFlagView flagView;
    final int index;

    FlagClickListener(HomepageMyFlagView flagView, int index) {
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
