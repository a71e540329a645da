/*
 * Adapts the SDK's post result to ShareCallback: the start of a post is forwarded, and completion
 * is reduced to success or failure by the result code, with a short toast for most outcomes.
 */
package com.dorvimex.zz.share;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.dorvimex.zz.callback.share.ShareCallback;

final class SharePostListener implements SocializeListeners.SnsPostListener {
    final ShareCallback listener;
    final Context context;


    SharePostListener(ShareCallback sharePostListener,
            Context context) {
        this.listener = sharePostListener;
        this.context = context;
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onShareStart();
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
        // Only code 200 counts as success; every other code reports false to the callback before
        // any toast.
        if (code == 200) {
            Toast.makeText(context, "\u5206\u4eab\u6210\u529f", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onShareComplete(true);
            }
        } else {
            if (listener != null) {
                listener.onShareComplete(false);
            }
            // Code -101 reports failure with no toast, and 40000 shows its own fixed toast. Any
            // other code, for example 500, shows a fixed failure text followed by "[500] ".
            if (code != -101) {
                String eMsg = "";
                if (code == 40000) {
                    eMsg = "\u5206\u4eab\u53d6\u6d88.";
                    Toast.makeText(context, eMsg, Toast.LENGTH_SHORT).show();
                } else {
                    eMsg = "[" + code + "] ";
                    Toast.makeText(context, "\u5206\u4eab\u5931\u8d25" + eMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
