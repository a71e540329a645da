/*
 * Opens a category's interest dialog when its button is tapped, ignoring fast repeated clicks. The
 * fields hold what the dialog needs, and each click makes a new InterestSelectCallback wrapping
 * this listener, so the chosen items reach the stored InterestListener.
 */
package com.dorvimex.zz.ui.itemview;

import android.view.View;

import java.util.List;

/**
 * [HomepageMyInterestItemView]
 * Button clicked.
 */
class InterestClickListener implements View.OnClickListener {
    final HomepageMyInterestItemView itemView;
    final HomepageMyInterestItemView.InterestListener listener;
    final int type;
    final List interests;
    final List selected;
    final String title;
    final String hint;

    InterestClickListener(HomepageMyInterestItemView itemView, List interests, List selected, String title, String hint,
                          HomepageMyInterestItemView.InterestListener listener, int type) {
        this.itemView = itemView;
        this.interests = interests;
        this.selected = selected;
        this.title = title;
        this.hint = hint;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (!itemView.isFastClick()) {
            itemView.showDialog(interests, selected, title, hint, new InterestSelectCallback(this), type);
        }
    }
}
