/*
 * Share-dialog option that dismisses the share dialog, builds the user's image share URL from the
 * user id and passes it to ShareHelper.shareImage. ThirdShareResultListener handles completion.
 */
package com.dorvimex.app.ui.view;

import android.app.Activity;
import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.share.ShareHelper;
import com.dorvimex.zz.share.ShareUrlBuilder;

class LeftMenuThirdShareListener implements View.OnClickListener {
    final LeftMenu menu;
    final String title;
    final String content;
    final String url;
    
    LeftMenuThirdShareListener(LeftMenu m, String t, String c, String u) {
        menu = m;
        title = t;
        content = c;
        url = u;
    }
    
    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(menu.context,
                menu.shareDialog);
        String shareUrl = ShareUrlBuilder.getUserImageUrl(menu.userInfo.getUserId());
        // menu.context must be an Activity, or the cast throws; menu.userInfo must be non-null.
        ShareHelper.shareImage((Activity) menu.context, title, shareUrl, content, url,
                new ThirdShareResultListener(this));
    }

}
