/*
 * Receives the result of an image load for an ImageView on the new-user form. A matching bitmap is
 * shown either round or as is. Otherwise, and on error, the placeholder background is used
 * instead.
 */
package com.dorvimex.app.ui.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.util.BitmapUtil;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

class SetNewUserInfoImageCallback implements ImageLoadListener {

    final SetNewUserInfoView view;
    final ImageView imageView;
    final int placeholderRes;
    final boolean round;

    SetNewUserInfoImageCallback(SetNewUserInfoView view, ImageView imageView, int placeholderRes, boolean round) {
        this.view = view;
        this.imageView = imageView;
        this.placeholderRes = placeholderRes;
        this.round = round;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.imageView.setBackgroundResource(this.placeholderRes);
    }

    @Override
    public void onImageLoaded(ImageRequest imageRequest, boolean bLocal) {
        String contentTag = (String) this.imageView.getTag();

        // A missing tag, or a tag naming another URL, stops here, so a late result cannot
        // overwrite the image the view now expects.
        if (contentTag == null || !contentTag.equals(imageRequest.getUrl())) {
            imageView.setBackgroundResource(placeholderRes);
            return;
        }

		Bitmap bitmap = imageRequest.getBitmap();
        if (bitmap != null) {
            if (round) {
                // Round drawing goes through BitmapUtil with the form's context.
                BitmapUtil.setRoundBitmap(view.context, bitmap, imageView);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            // A load that completes without a bitmap shows the placeholder, just as an error does.
            imageView.setBackgroundResource(placeholderRes);
        }
    }
}
