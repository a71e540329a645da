/*
 * Fills an ImageView with a loaded bitmap. It falls back to a placeholder background on error,
 * when the bitmap is missing, or when the view's tag no longer matches the request.
 */
package com.dorvimex.app.ui.view;

import android.widget.ImageView;

import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

class ImageLoadCallback implements ImageLoadListener {
    final PhotoMatchView2 presenter;
    final ImageView imageView;
    /**
     * Resource applied as the background whenever no bitmap is shown.
     */
    final int placeholderRes;
    final boolean roundCorner;

    ImageLoadCallback(PhotoMatchView2 matchView, ImageView view, int placeholderResId, boolean rounded) {
        presenter = matchView;
        imageView = view;
        placeholderRes = placeholderResId;
        roundCorner = rounded;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        imageView.setBackgroundResource(placeholderRes);
    }

    @Override
    public void onImageLoaded(ImageRequest request, boolean cached) {
        // The tag must be the URL string set when the request started; a non-String tag would fail
        // this cast.
        String tag = (String) imageView.getTag();

        // The view may have been reused for another URL meanwhile
        if ((tag == null) || (!tag.equals(request.getUrl()))) {
            imageView.setBackgroundResource(placeholderRes);
            return;
        }

        android.graphics.Bitmap bitmap = request.getBitmap();

        if (bitmap != null) {
            // Rounded display goes through BitmapUtil with the presenter's context; otherwise the
            // bitmap is set directly.
            if (roundCorner) {
                com.dorvimex.zz.util.BitmapUtil.setRoundBitmap(presenter.context, bitmap, imageView);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            imageView.setBackgroundResource(placeholderRes);
        }
    }
}
