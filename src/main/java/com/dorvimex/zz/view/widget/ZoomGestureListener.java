/*
 * Turns double taps on a ZoomImageView into zoom animations around the tap point, and passes
 * confirmed single taps to the view's OnZoomListener.
 */
package com.dorvimex.zz.view.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ZoomImageView view;

	ZoomGestureListener(ZoomImageView view) {
		super();
		this.view = view;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {

		if (!view.isAnimating) {
			float x = e.getX();
			float y = e.getY();

			// Double taps cycle the zoom: below 2.0 go to 2.0, from 2.0 up to MAX_SCALE go to
			// MAX_SCALE, otherwise back to minScale. A double tap during an animation is ignored
			// but still consumed.
			if (view.getCurrentScale() < 2.0f) {
				view.postDelayed(view.new ZoomAnimator(2.0f,
						x, y), 16);
				view.isAnimating = true;
			} else if (view.getCurrentScale() >= 2.0f
					&& view.getCurrentScale() < ZoomImageView.MAX_SCALE) {
				view.postDelayed(view.new ZoomAnimator(ZoomImageView.MAX_SCALE,
						x, y), 16);
				view.isAnimating = true;
			} else {
				view.postDelayed(view.new ZoomAnimator(view.minScale, x, y), 16);
				view.isAnimating = true;
			}
		}
		return true;
	}
	
	@Override  
    public boolean onSingleTapConfirmed(MotionEvent e) {
		// A single tap is forwarded only when no second tap follows it and a listener is set.
		if (null != view.onZoomListener) {
			view.onZoomListener.onSingleTap();
		}
		
	    return super.onSingleTapConfirmed(e);
    }
}
