/*
 * Animation listener that, when the pulse on its view ends, clears the finished animation and
 * makes the view clickable again; start and repeat do nothing.
 */
package com.dorvimex.app.ui.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 头像脉动结束后恢复可点击。
 */
class MainLoadingPulseListener implements Animation.AnimationListener {
	final MainLoadingView owner;
	final View view;

	MainLoadingPulseListener(MainLoadingView owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		view.setClickable(true);
	}
}
