/*
 * Image load listener for one ImageView in MainLoadingView: it shows the loaded bitmap only when
 * the view's tag still equals the request URL, and falls back to the given background resource on
 * an error, a null bitmap or a different tag.
 */
package com.dorvimex.app.ui.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

class MainLoadingImageCallback implements ImageLoadListener {
    final ImageView img;
    final int imgId;
    final MainLoadingView view;

    MainLoadingImageCallback(MainLoadingView v, ImageView image, int bgRes) {
        view = v;
        img = image;
        imgId = bgRes;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        img.setBackgroundResource(imgId);
    }

    @Override
    public void onImageLoaded(ImageRequest container, boolean isImmediate) {
        String tag = (String) img.getTag();
        // A result whose URL differs from the current tag belongs to an earlier request, so its
        // bitmap is not applied.
        if ((tag != null) && tag.equals(container.getUrl())) {
            Bitmap bitmap = container.getBitmap();
            if (bitmap != null) {
                img.setImageBitmap(bitmap);
            } else {
                img.setBackgroundResource(imgId);
            }
        } else {
            img.setBackgroundResource(imgId);
        }
    }
}
