/*
 * Puts a loaded bitmap into an image view. It falls back to a placeholder resource on error, on a
 * missing bitmap, or when the view's url tag no longer equals the request's url because the view
 * was rebound. A null tag is not treated as a mismatch, so the bitmap is still shown.
 */
package com.dorvimex.zz.ui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

class ImageViewLoadCallback implements ImageLoadListener {
	final ImageView imageView;
	final int placeholderResId;
	final MessageListAdapter owner;

	ImageViewLoadCallback(MessageListAdapter a, ImageView img, int resId) {
		this.owner = a;
		this.imageView = img;
		this.placeholderResId = resId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		imageView.setImageResource(placeholderResId);
	}

	@Override
	public void onImageLoaded(ImageRequest request, boolean isImmediate) {
		String url = (String)imageView.getTag();
		if (url != null && !url.equals(request.getUrl())) {
			imageView.setImageResource(placeholderResId);
		} else {
			Bitmap b = request.getBitmap();
			if (b != null) {
				imageView.setImageBitmap(b);
			} else {
				imageView.setImageResource(placeholderResId);
			}
		}
	}
}
