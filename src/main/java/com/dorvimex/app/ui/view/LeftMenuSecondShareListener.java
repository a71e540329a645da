/*
 * Share-dialog option that dismisses the menu's share dialog and builds the user's video share URL
 * from the user id. It passes that URL with the title, content and url to ShareHelper.shareVideo,
 * and SecondShareResultListener reacts to the outcome.
 */
package com.dorvimex.app.ui.view;

import android.app.Activity;
import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.share.ShareHelper;
import com.dorvimex.zz.share.ShareUrlBuilder;

class LeftMenuSecondShareListener implements View.OnClickListener {
    final LeftMenu menu;
    final String title;
    final String content;
    final String url;
    
    LeftMenuSecondShareListener(LeftMenu m, String t, String c, String u) {
        menu = m;
        title = t;
        content = c;
        url = u;
    }
    
    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(menu.context,
                menu.shareDialog);
        String shareUrl = ShareUrlBuilder.getUserVideoUrl(menu.userInfo.getUserId());
        // menu.context must be an Activity, or the cast throws; menu.userInfo must be non-null.
        ShareHelper.shareVideo((Activity) menu.context, title, shareUrl, content, url,
                new SecondShareResultListener(this));
    }
}
