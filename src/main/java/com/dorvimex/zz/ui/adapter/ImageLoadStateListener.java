/*
 * Decoder for chat images. It first reads only the picture's dimensions, then decodes the pixels
 * with a power-of-two sample size.
 */
package com.dorvimex.zz.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.dorvimex.zz.imageload.decode.ImageDecoder;
import com.dorvimex.zz.util.ScreenUtil;

/**
 * Decodes an incoming chat image at a reduced size: the bubble is at most 160 dp, so the picture
 * is sampled down by powers of two until its longer side fits twice that.
 */
class ImageLoadStateListener implements ImageDecoder {
    final ChatAdapter adapter;

    ImageLoadStateListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Bitmap decodeResponse(NetworkResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int limit = 2 * ScreenUtil.dpToPx(160);
        int sample = 1;
        // Example: if dpToPx(160) gives 480, the limit is 960. For a 4000 px side, 2000 ≥ 960
        // gives sample 2, 1000 ≥ 960 gives 4, and 500 < 960 stops the loop at 4. The limit > 0
        // check prevents an endless loop. An unreadable image reports size -1 and keeps sample 1.
        while (limit > 0 && longest / (sample * 2) >= limit) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
