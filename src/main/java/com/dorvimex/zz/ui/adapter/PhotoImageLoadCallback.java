/*
 * Delivers a loaded bitmap to a card image view, drawn rounded through BitmapUtil when isCircle is
 * set and plainly otherwise. The bitmap is used only when the view's url tag is non-null and
 * equals the request's url. A stale or missing tag, a null bitmap or an error sets the placeholder
 * as the view's background instead.
 */
package com.dorvimex.zz.ui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.util.BitmapUtil;

class PhotoImageLoadCallback implements ImageLoadListener {
	final ImageView imageView;
	final int placeholderResId;
	final boolean isCircle;
	final CardAdapter owner;

	PhotoImageLoadCallback(CardAdapter a, ImageView img, int resId, boolean c) {
		this.owner = a;
		this.imageView = img;
		this.placeholderResId = resId;
		this.isCircle = c;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		imageView.setBackgroundResource(placeholderResId);
	}

	@Override
	public void onImageLoaded(ImageRequest request, boolean isImmediate) {
		String url = (String)imageView.getTag();
		if (url != null && url.equals(request.getUrl())) {
			Bitmap b = request.getBitmap();
			if (b != null) {
				if (isCircle) {
					// Rounding needs the owning adapter's context, which is why the adapter is
					// held.
					BitmapUtil.setRoundBitmap(owner.context, b, imageView);
				} else {
					imageView.setImageBitmap(b);
				}
			} else {
				imageView.setBackgroundResource(placeholderResId);
			}
		} else {
			imageView.setBackgroundResource(placeholderResId);
		}
	}
}
