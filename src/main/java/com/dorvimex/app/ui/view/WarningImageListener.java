/*
 * Draws the image requested by InformationWarningDialog.loadImage into its ImageView. It either
 * sets the bitmap directly or crops it through BitmapUtil with the dialog's context, and shows the
 * placeholder background on a load error.
 */
package com.dorvimex.app.ui.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.util.BitmapUtil;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

class WarningImageListener implements ImageLoadListener {
    final InformationWarningDialog dialog;
    final ImageView imageView;
    final int placeholderRes;
    final boolean crop;
    
    WarningImageListener(InformationWarningDialog d, ImageView i, int p, boolean c) {
        dialog = d;
        imageView = i;
        placeholderRes = p;
        crop = c;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        imageView.setBackgroundResource(placeholderRes);
    }

    @Override
    public void onImageLoaded(ImageRequest request, boolean store) {
        // loadImage stores the requested URL as the view's tag. A result for a different URL, or
        // one without a bitmap, falls back to the placeholder, so a stale request never replaces
        // the expected image.
        String imgUrl = (String) imageView.getTag();
        if (imgUrl != null && imgUrl.equals(request.getUrl())) {
            Bitmap bmp = request.getBitmap();
            if (bmp != null) {
                if (crop) {
                    BitmapUtil.setCroppedBitmap(dialog.context, bmp, imageView);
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
