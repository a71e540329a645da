/*
 * Image-load listener that fills one ImageView with the loaded bitmap or falls back to a
 * placeholder background resource.
 */
package com.dorvimex.zz.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

class ImageLoadCallback implements ImageLoadListener {
    final EditUserlInfoActivity activity;
    final ImageView view;
    final int placeholderRes;

    ImageLoadCallback(EditUserlInfoActivity activity, ImageView view, int placeholderRes) {
        this.activity = activity;
        this.view = view;
        this.placeholderRes = placeholderRes;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // A failed load sets the placeholder background.
        this.view.setBackgroundResource(this.placeholderRes);
    }

    @Override
    public void onImageLoaded(ImageRequest imageRequest, boolean b) {
        // The view's tag holds the URL the view currently expects. If it does not match the
        // finished request, the view has moved on to another image, so the late bitmap is dropped
        // and the placeholder is set instead.
        String url = (String) this.view.getTag();
        if (url != null && url.equals(imageRequest.getUrl())) {
            Bitmap imageBmp = imageRequest.getBitmap();
            if (imageBmp != null) {
                this.view.setImageBitmap(imageBmp);
            } else {
                this.view.setBackgroundResource(this.placeholderRes);
            }
        } else {
            this.view.setBackgroundResource(this.placeholderRes);
        }
    }
}
