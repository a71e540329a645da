/*
 * Handles the outcome of loading one chat image for a given layout. A matching load with a bitmap
 * hands that bitmap to the activity's handler. A missing bitmap or a load error shows the
 * placeholder background. The layout's tag decides whether a reply still belongs to it.
 */
package com.dorvimex.zz.ui.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

/**
 * 聊天图片加载回调（带错误处理）
 */
class ChatImageLoadCallback implements ImageLoadListener {
    final ChatActivity activity;
    final RelativeLayout layout;
    /**
     * Fixed at construction. When false, a loaded bitmap is ignored and the layout keeps whatever
     * background it already had.
     */
    final boolean sendToHandler;

    ChatImageLoadCallback(ChatActivity chatActivity, RelativeLayout relativeLayout, boolean sendToHandler) {
        this.activity = chatActivity;
        this.layout = relativeLayout;
        this.sendToHandler = sendToHandler;
    }

    @Override
    public void onImageLoaded(ImageRequest imageRequest, boolean isImmediate) {
        // The layout tag holds the expected URL. A response for another URL is dropped, so a
        // reused layout is not overwritten. A null tag accepts any response.
        String tag = (String) this.layout.getTag();
        if (tag == null || tag.equals(imageRequest.getUrl())) {
            Bitmap bitmap = imageRequest.getBitmap();
            if (bitmap != null) {
                // Only when sendToHandler is set is the bitmap passed to the handler, as message
                // 520 after 120 ms. Otherwise a loaded bitmap is not applied here.
                if (this.sendToHandler) {
                    // A fresh Message is built for each load, so every bitmap is its own queued
                    // message. isImmediate is not consulted, so even a cached hit reaches the
                    // handler only after the 120 ms delay.
                    Message message = new Message();
                    message.what = 520;
                    message.obj = bitmap;
                    this.activity.handler.sendMessageDelayed(message, 120);
                }
            } else { this.layout.setBackgroundResource(R.drawable.img_loading_before);  }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // A load error shows the placeholder background.
        this.layout.setBackgroundResource(R.drawable.img_loading_before);
    }
}
