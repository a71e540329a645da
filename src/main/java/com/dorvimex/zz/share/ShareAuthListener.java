/*
 * Authorization listener used before a post. On success it hands off to ShareHelper.postShare with
 * the same callback. On error or cancel it only shows a short toast, so the ShareCallback hears
 * nothing in those cases.
 */
package com.dorvimex.zz.share;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.dorvimex.zz.callback.share.ShareCallback;

final class ShareAuthListener implements SocializeListeners.UMAuthListener {
    final ShareCallback listener;
    final Context context;


    ShareAuthListener(Context context, ShareCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Nothing happens when authorization starts.
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        Toast.makeText(context, "\u6388\u6743\u9519\u8bef", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        value.getString("uid");
        // Posting reuses the share media set on the controller before authorization began.
        ShareHelper.postShare(context, platform, listener);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(context, "\u6388\u6743\u53d6\u6d88", Toast.LENGTH_SHORT).show();
    }
}
