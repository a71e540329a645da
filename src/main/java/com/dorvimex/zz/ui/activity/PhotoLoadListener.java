/*
 * Shows a loaded full-screen photo in an ImageView. It uses the img_loading_before drawable on
 * error, on a null bitmap, or when the view's tag names a different URL.
 */
package com.dorvimex.zz.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

class PhotoLoadListener implements ImageLoadListener {
	final PhotoFullScreenActivity activity;
	final ImageView view;

	PhotoLoadListener(PhotoFullScreenActivity activity, ImageView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.view.setImageResource(R.drawable.img_loading_before);
	}

	@Override
	public void onImageLoaded(ImageRequest response, boolean isImmediate) {
		String tag = (String) this.view.getTag();
		// Unlike the avatar listener, a null tag accepts any response; only a tag naming a
		// different URL rejects it.
		if (tag != null && !tag.equals(response.getUrl())) {
			this.view.setImageResource(R.drawable.img_loading_before);
		} else {
			Bitmap bitmap = response.getBitmap();
			if (bitmap != null) {
				this.view.setImageBitmap(bitmap);
			} else {
				this.view.setImageResource(R.drawable.img_loading_before);
			}
		}
	}
}
