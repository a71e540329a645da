/*
 * Zoom listener for the full-screen photo: a single tap finishes PhotoFullScreenActivity.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.view.widget.ZoomImageView;

class PhotoFullScreenTapListener implements ZoomImageView.OnZoomListener {
	final PhotoFullScreenActivity activity;

	PhotoFullScreenTapListener(PhotoFullScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleTap() {
		this.activity.finish();
	}
}
