/*
 * Image load listener for MatchDialog avatars: a result is applied only when the ImageView's tag
 * still equals the request URL and the bitmap is non-null, then either cropped through BitmapUtil
 * or set directly, depending on crop. Errors, null bitmaps and stale results all fall back to
 * placeholderRes as the background.
 */
package com.dorvimex.app.ui.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.util.BitmapUtil;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

class MatchSuccessImageCallback implements ImageLoadListener {
	final MatchDialog owner;
	final ImageView imageView;
	final int placeholderRes;
	final boolean crop;

	MatchSuccessImageCallback(MatchDialog dialog, ImageView imageView,
			int placeholderRes, boolean crop) {
		this.owner = dialog;
		this.imageView = imageView;
		this.placeholderRes = placeholderRes;
		this.crop = crop;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		imageView.setBackgroundResource(placeholderRes);
	}

	@Override
	public void onImageLoaded(ImageRequest container, boolean isImmediate) {
		String tag = (String) imageView.getTag();
		if (tag != null && tag.equals(container.getUrl())) {
			Bitmap bitmap = container.getBitmap();
			if (bitmap != null) {
				if (crop) {
					// The owning dialog is read only here, for the context the crop needs.
					BitmapUtil.setCroppedBitmap(owner.context, bitmap, imageView);
				} else {
					imageView.setImageBitmap(bitmap);
				}
			} else {
				imageView.setBackgroundResource(placeholderRes);
			}
		} else {
			imageView.setBackgroundResource(placeholderRes);
		}
	}
}
