/*
 * Avatar click handler that opens the captured user's page through ActivityUtils with the
 * adapter's context. The user is fixed when the row is bound.
 */
package com.dorvimex.zz.ui.adapter;

import android.view.View;

import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.util.ActivityUtils;

/**
 * A tap on an avatar opens that user's page.
 */
class RightPhotoClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final UserInfo user;

    RightPhotoClickListener(ChatAdapter adapter, UserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.openUserPage(adapter.context, user);
    }
}
