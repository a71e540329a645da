/*
 * Image-load callback that puts a fetched poster bitmap into one ImageView, and shows the default
 * video background on an error or a missing bitmap.
 */
package com.dorvimex.zz.video.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

class PosterLoadCallback implements ImageLoadListener {

    final VideoPlayView playView;
    final ImageView imageView;

    PosterLoadCallback(VideoPlayView videoPlayView, ImageView imageView) {
        playView = videoPlayView;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        imageView.setImageResource(R.drawable.default_video_bg);
    }

    @Override
    public void onImageLoaded(ImageRequest imageRequest, boolean isImmediate) {
        Bitmap bitmap = imageRequest.getBitmap();
        // A finished request can still carry no bitmap, so the null case shows the default
        // background just as a load error does.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.default_video_bg);
        }
    }
}
