/*
 * Shows the result of an asynchronous image load in one ImageView of a card item, but only while
 * that view still waits for the same URL. Failures and loads that give no bitmap both fall back to
 * the placeholder resource. A loaded bitmap is shown either blurred through BitmapUtil, using the
 * card view's context, or as it is.
 */
package com.dorvimex.zz.ui.itemview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.util.BitmapUtil;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

/**
 * [CardItemView]
 * Image loaded callback.
 */
class CardImageCallback implements ImageLoadListener {
    /**
     * Owner view, read only for its context when blurring.
     */
    final CardItemView cardItemView;
    final ImageView imageView;
    /**
     * Resource shown on error or when the request carries no bitmap.
     */
    final int placeholderRes;
    final boolean blur;

    CardImageCallback(CardItemView cardItemView, ImageView imageView, int placeholderRes, boolean blur) {
        this.cardItemView = cardItemView;
        this.imageView = imageView;
        this.placeholderRes = placeholderRes;
        this.blur = blur;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Unlike onImageLoaded, no tag check is made here, so any error sets the placeholder on
        // the view.
        imageView.setImageResource(placeholderRes);
    }

    @Override
    public void onImageLoaded(ImageRequest imgRequest, boolean isSuccess) {
        // The tag holds the URL last asked for this view; a mismatch means the view was reused, so
        // the late result is ignored.
        String requestUrl = (String) imageView.getTag();
        if (requestUrl == null || !requestUrl.equals(imgRequest.getUrl())) {
            return;
        } else {
            Bitmap bitmap = imgRequest.getBitmap();
            if (bitmap != null) {
                if (blur) {
                    BitmapUtil.setBlurBitmap(cardItemView.context, bitmap, imageView);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            } else {
                // A finished request with no bitmap is treated like an error.
                imageView.setImageResource(placeholderRes);
            }
        }
    }
}
