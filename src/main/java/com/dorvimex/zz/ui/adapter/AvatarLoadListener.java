/*
 * Image load callback bound to one ImageView and its placeholder. A bitmap is shown when one
 * arrives; a null bitmap or an error shows the placeholder.
 */
package com.dorvimex.zz.ui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

/**
 * Puts a chat image or avatar into its view, unless the view has been reused for another URL;
 * the placeholder on failure.
 */
class AvatarLoadListener implements ImageLoadListener {
    final ChatAdapter adapter;
    final ImageView imageView;
    /**
     * Drawable resource shown when the load fails or delivers no bitmap.
     */
    final int placeholderResId;

    AvatarLoadListener(ChatAdapter adapter, ImageView imageView, int placeholderResId) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.placeholderResId = placeholderResId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        imageView.setImageResource(placeholderResId);
    }

    @Override
    public void onImageLoaded(ImageRequest request, boolean isImmediate) {
        Object tag = imageView.getTag();
        // A null tag accepts any URL. Otherwise the tag must equal the request URL: a view
        // re-tagged with URL B ignores a late reply for URL A. The error path does not read the
        // tag.
        if (tag != null && !tag.equals(request.getUrl())) {
            return;
        }
        Bitmap bitmap = request.getBitmap();
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(placeholderResId);
        }
    }
}
