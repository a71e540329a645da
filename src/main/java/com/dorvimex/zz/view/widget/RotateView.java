/*
 * Attach, detach and every setVisibility call go through updateRotation, which starts an endless
 * linear spin when the view is visible and clears it otherwise.
 */
package com.dorvimex.zz.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Loading spinner: its image turns round its centre, once a second, while it is visible.
 */
public class RotateView extends ImageView {

	public RotateView(Context context) {
		this(context, null);
	}

	public RotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateRotation();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cleared before detaching so the endless animation does not outlive the window; attaching
		// again starts a new one.
		clearAnimation();
		super.onDetachedFromWindow();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		updateRotation();
	}

	private void updateRotation() {
		if (getVisibility() == View.VISIBLE) {
			// Skipped when an animation is already set, so repeated setVisibility(VISIBLE) calls
			// don't restart the turn from 0 degrees.
			if (getAnimation() == null) {
				// The pivot is at half the view's own width and height, so the image turns round
				// its centre.
				RotateAnimation rotate = new RotateAnimation(0f, 360f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(1000);
				rotate.setRepeatCount(Animation.INFINITE);
				rotate.setInterpolator(new LinearInterpolator());
				startAnimation(rotate);
			}
		} else {
			clearAnimation();
		}
	}
}
