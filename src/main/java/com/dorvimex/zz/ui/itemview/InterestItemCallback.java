/*
 * Applies an interest edit from one category row back to the parent interest view. Each instance
 * belongs to one row and one type code, 2 sport, 3 music, 4 food, 5 video, 6 book or 7 tour, and
 * keeps the row's display arguments. The new list replaces that category's list inside the
 * parent's shared UserInfo. The row is then rebound with this same callback, so later edits keep
 * flowing through it.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.model.Interest;

import java.util.List;

/**
 * [HomepageMyInterestView]
 * Interest selected callback.
 */
class InterestItemCallback implements HomepageMyInterestItemView.InterestListener {
    final HomepageMyInterestView interestView;
    final HomepageMyInterestItemView itemView;
    /**
     * Option list offered by the row, reused as it is on every rebind.
     */
    final List options;
    final int iconRes;
    final int mode;
    final int type;
    final String title;
    final String hint;
    final String editTitle;

    InterestItemCallback(HomepageMyInterestView interestView, int type,
                         HomepageMyInterestItemView itemView, List options, int iconRes, int mode,
                         String title, String hint, String editTitle) {
        this.interestView = interestView;
        this.type = type;
        this.itemView = itemView;
        this.options = options;
        this.iconRes = iconRes;
        this.mode = mode;
        this.title = title;
        this.hint = hint;
        this.editTitle = editTitle;
    }

    @Override
    public void onInterestChanged(List<Interest> interests) {
        // The listener runs before the switch, so the UserInfo it receives still holds this
        // category's previous list.
        if (null != interestView.listener) {
            interestView.listener.onInterestChanged(interestView.interestInfo);
        }
        // 2 sport, 3 music, 4 food, 5 video, 6 book, 7 tour
        switch (type) {
            // For example, type 4 stores the list with setFoodInterests and rebinds with
            // getFoodInterests, so the row shows whatever UserInfo returns after the set.
            case 2:
                interestView.interestInfo.setSportInterests(interests);
                itemView.bindInterestsWithListener(options, interestView.interestInfo.getSportInterests(),
                        iconRes, mode, title, hint, editTitle, InterestItemCallback.this, type);
                break;
            case 3:
                interestView.interestInfo.setMusicInterests(interests);
                itemView.bindInterestsWithListener(options, interestView.interestInfo.getMusicInterests(),
                        iconRes, mode, title, hint, editTitle, InterestItemCallback.this, type);
                break;
            case 4:
                interestView.interestInfo.setFoodInterests(interests);
                itemView.bindInterestsWithListener(options, interestView.interestInfo.getFoodInterests(),
                        iconRes, mode, title, hint, editTitle, InterestItemCallback.this, type);
                break;
            case 5:
                interestView.interestInfo.setVideoInterests(interests);
                itemView.bindInterestsWithListener(options, interestView.interestInfo.getVideoInterests(),
                        iconRes, mode, title, hint, editTitle, InterestItemCallback.this, type);
                break;
            case 6:
                interestView.interestInfo.setBookInterests(interests);
                itemView.bindInterestsWithListener(options, interestView.interestInfo.getBookInterests(),
                        iconRes, mode, title, hint, editTitle, InterestItemCallback.this, type);
                break;
            case 7:
                interestView.interestInfo.setTourInterests(interests);
                itemView.bindInterestsWithListener(options, interestView.interestInfo.getTourInterests(),
                        iconRes, mode, title, hint, editTitle, InterestItemCallback.this, type);
                break;
            // An unknown type changes nothing, but the listener above has already been notified.
            default:
                break;
        }
    }
}
