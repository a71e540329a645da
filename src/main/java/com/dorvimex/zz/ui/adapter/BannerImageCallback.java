/*
 * Puts a loaded banner bitmap into its image view, and falls back to the default video background
 * on a load error or when the request holds no bitmap.
 */
package com.dorvimex.zz.ui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

/**
 * banner图
 *
 */
class BannerImageCallback implements ImageLoadListener {

    final BannerAdapter adapter;
    final ImageView imageView;

    BannerImageCallback(BannerAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        imageView.setImageResource(R.drawable.default_video_bg);
    }

    @Override
    public void onImageLoaded(ImageRequest request, boolean isImmediate) {
        // The URL tag on the view is not checked here, so the request that completes for this
        // callback always fills the view.
        Bitmap photoBmp = request.getBitmap();
        if (photoBmp != null) {
            imageView.setImageBitmap(photoBmp);
        } else {
            imageView.setImageResource(R.drawable.default_video_bg);
        }
    }
}
