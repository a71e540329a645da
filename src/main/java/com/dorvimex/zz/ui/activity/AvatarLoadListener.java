/*
 * Puts a loaded avatar bitmap into an ImageView of PersonalInfoActivity. On a network error, a
 * null bitmap or a response for a URL the view no longer expects, it sets defaultResId as the
 * view's background instead.
 */
package com.dorvimex.zz.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

class AvatarLoadListener implements ImageLoadListener {
	final PersonalInfoActivity activity;
	final ImageView view;
	final int defaultResId;

	AvatarLoadListener(PersonalInfoActivity activity, ImageView view, int defaultResId) {
		this.activity = activity;
		this.view = view;
		this.defaultResId = defaultResId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.view.setBackgroundResource(this.defaultResId);
	}

	@Override
	public void onImageLoaded(ImageRequest response, boolean isImmediate) {
		// Only apply the bitmap if the view still expects this URL
		String tag = (String) this.view.getTag();
		if (tag != null && tag.equals(response.getUrl())) {
			Bitmap bitmap = response.getBitmap();
			if (bitmap != null) {
				this.view.setImageBitmap(bitmap);
			} else {
				this.view.setBackgroundResource(this.defaultResId);
			}
		} else {
			// A null tag also ends here, so a view that was never tagged with a URL never shows a
			// loaded bitmap.
			this.view.setBackgroundResource(this.defaultResId);
		}
	}
}
