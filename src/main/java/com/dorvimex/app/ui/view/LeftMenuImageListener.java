/*
 * Draws the result of a LeftMenu image request into its ImageView. It either sets the bitmap
 * directly or crops it through BitmapUtil with the menu's context, and falls back to the
 * placeholder background on errors.
 */
package com.dorvimex.app.ui.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.util.BitmapUtil;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

class LeftMenuImageListener implements ImageLoadListener {
    final LeftMenu menu;
    final ImageView imageView;
    final int placeholderRes;
    final boolean crop;
    
    LeftMenuImageListener(LeftMenu m, ImageView view, int placeholder, boolean c) {
        menu = m;
        imageView = view;
        placeholderRes = placeholder;
        crop = c;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        imageView.setBackgroundResource(placeholderRes);
    }

    @Override
    public void onImageLoaded(ImageRequest request, boolean store) {
        // The tag holds the URL last requested for this view. A result for any other URL, or one
        // without a bitmap, gets the placeholder instead, so an older request's image is not drawn
        // over a newer one.
        String imgUrl = (String) imageView.getTag();
        if (imgUrl != null && imgUrl.equals(request.getUrl())) {
            Bitmap bmp = request.getBitmap();
            if (bmp != null) {
                if (crop) {
                    BitmapUtil.setCroppedBitmap(menu.context, bmp, imageView);
                } else {
                    imageView.setImageBitmap(bmp);
                }
            } else {
                imageView.setBackgroundResource(placeholderRes);
            }
        } else {
            imageView.setBackgroundResource(placeholderRes);
        }
    }
    
}
