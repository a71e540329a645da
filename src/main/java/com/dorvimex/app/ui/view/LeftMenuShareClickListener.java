/*
 * Click handler holding the title, content and url of one share: on click it dismisses the menu's
 * share dialog, then shares an article through ShareHelper with a link built from the menu user's
 * id and reports the result to LeftMenuShareCallback.
 */
package com.dorvimex.app.ui.view;

import android.app.Activity;
import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.share.ShareHelper;
import com.dorvimex.zz.share.ShareUrlBuilder;

class LeftMenuShareClickListener implements View.OnClickListener {
    final LeftMenu menu;
    final String title;
    final String content;
    final String url;

    LeftMenuShareClickListener(LeftMenu menu, String title, String content, String url) {
        this.menu = menu;
        this.title = title;
        this.content = content;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(menu.context, menu.shareDialog);
        // The menu's context must be an Activity or the cast throws, and menu.userInfo must be set
        // before the click.
        ShareHelper.shareArticle((Activity) menu.context, title,
                ShareUrlBuilder.getUserArticleUrl(menu.userInfo.getUserId()), content, url,
                new LeftMenuShareCallback(this));
    }
}
