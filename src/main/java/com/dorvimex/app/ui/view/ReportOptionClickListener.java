/*
 * Shares the match item as an article. A tap dismisses the share dialog, builds the article URL
 * from the host item's id and the top user's id, and calls ShareHelper.shareArticle.
 */
package com.dorvimex.app.ui.view;

import android.app.Activity;
import android.view.View;

import com.dorvimex.zz.share.ShareHelper;
import com.dorvimex.zz.share.ShareUrlBuilder;
import com.dorvimex.zz.dialog.DialogHelper;

class ReportOptionClickListener implements android.view.View.OnClickListener {
    final MatchDialogListener host;

    final String title;
    final String subtitle;
    final String url;

    ReportOptionClickListener(MatchDialogListener hostListener, String shareTitle, String shareDesc, String linkUrl) {
        host = hostListener;
        title = shareTitle;
        subtitle = shareDesc;
        url = linkUrl;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSafely(this.host.parent.matchView.context, this.host.parent.matchView.shareDialog);
        // The context must be an Activity. topUser is read at tap time.
        ShareHelper.shareArticle((Activity) this.host.parent.matchView.context, title, ShareUrlBuilder.getMomentArticleUrl(this.host.item.getId(), this.host.parent.matchView.topUser.getId()), subtitle, url, new ReportOptionCallback(this));
    }
}
