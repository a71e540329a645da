/*
 * Receives the result of an image load for a right-menu ImageView and puts the bitmap into it,
 * drawn round or as is. It falls back to the placeholder background on error, when no bitmap came
 * back, or when the view's tag no longer matches the loaded URL.
 */
package com.dorvimex.app.ui.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.util.BitmapUtil;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

class RightMenuImageCallback implements ImageLoadListener {

    final RightMenu menu;
    final ImageView imageView;
    final int placeholderRes;
    final boolean round;

    RightMenuImageCallback(RightMenu menu, ImageView imageView, int placeholderRes, boolean round) {
        this.menu = menu;
        this.imageView = imageView;
        this.placeholderRes = placeholderRes;
        this.round = round;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        imageView.setBackgroundResource(placeholderRes);
    }

    @Override
    public void onImageLoaded(ImageRequest r, boolean b) {
        // The tag is compared with the request URL, so a result for a URL the view no longer
        // carries is not drawn into it.
        String tag = (String) imageView.getTag();
        if (tag != null && tag.equals(r.getUrl())) {
            Bitmap b0 = r.getBitmap();
            if (b0 != null) {
                if (round) {
                    // Round mode hands drawing to BitmapUtil with the menu's context instead of
                    // setting the bitmap directly.
                    BitmapUtil.setRoundBitmap(menu.context, b0, imageView);
                } else {
                    imageView.setImageBitmap(b0);
                }
            } else {
                imageView.setBackgroundResource(placeholderRes);
            }
        } else {
            imageView.setBackgroundResource(placeholderRes);
        }
    }
}
