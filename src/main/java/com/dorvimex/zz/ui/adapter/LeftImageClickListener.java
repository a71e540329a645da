/*
 * Opens PhotoFullScreenActivity for a tapped chat image, passing the message's image URL under
 * PHOTO_URL_KEY.
 */
package com.dorvimex.zz.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.ui.activity.PhotoFullScreenActivity;

/**
 * A tap on an image message shows the picture full screen.
 */
class LeftImageClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final ChatMessage message;

    LeftImageClickListener(ChatAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PhotoFullScreenActivity.class);
        // The URL is read when the image is tapped, so a URL set on the message after binding is
        // the one that gets shown.
        intent.putExtra(PhotoFullScreenActivity.PHOTO_URL_KEY, message.getImageUrl());
        adapter.context.startActivity(intent);
    }
}
