/*
 * Puts a loaded image into an ImageView only if the view still expects it. The view's tag holds
 * the URL it is waiting for, and the bitmap is shown only when that tag equals the finished
 * request's URL. A failed load, a null bitmap or a tag that does not match all set the default
 * photo background instead.
 */
package com.dorvimex.zz.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

// Image load listener for VideoLivingActivity: shows the loaded image if the view still expects it
class VideoLivingImageCallback implements ImageLoadListener {
    final VideoLivingActivity activity;
    final ImageView imageView;

    VideoLivingImageCallback(VideoLivingActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        imageView.setBackgroundResource(R.drawable.shape_default_photo_color_bg);
    }

    @Override
    public void onImageLoaded(ImageRequest request, boolean flag) {
        String currentUrl = (String) imageView.getTag();
        // A null tag counts as not matching.
        if (currentUrl != null && currentUrl.equals(request.getUrl())) {
            Bitmap bitmap = request.getBitmap();
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setBackgroundResource(R.drawable.shape_default_photo_color_bg);
            }
        } else {
            imageView.setBackgroundResource(R.drawable.shape_default_photo_color_bg);
        }
    }
}
