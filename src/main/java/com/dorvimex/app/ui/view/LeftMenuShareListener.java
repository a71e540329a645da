/*
 * Share-dialog option that dismisses the share dialog, builds the user's page URL from the user id
 * and posts it through ShareHelper.authThenPost. ShareResultListener handles completion.
 */
package com.dorvimex.app.ui.view;

import android.app.Activity;
import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.share.ShareHelper;
import com.dorvimex.zz.share.ShareUrlBuilder;

class LeftMenuShareListener implements View.OnClickListener {
    final LeftMenu menu;
    final String title;
    final String content;
    final String url;
    
    LeftMenuShareListener(LeftMenu m, String t, String c, String u) {
        menu = m;
        title = t;
        content = c;
        url = u;
    }
    
    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(menu.context,
                menu.shareDialog);
        String shareUrl = ShareUrlBuilder.getUserPageUrl(menu.userInfo.getUserId());
        // Requires menu.context to be an Activity and menu.userInfo to be non-null.
        ShareHelper.authThenPost((Activity) menu.context, 
                title, shareUrl, content, url, new ShareResultListener(this));
    }
}
