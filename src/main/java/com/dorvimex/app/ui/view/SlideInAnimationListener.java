package com.dorvimex.app.ui.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 详情页文字滑入结束后清除动画。
 */
class SlideInAnimationListener implements Animation.AnimationListener {
	final PhotoMatchView owner;
	final View view;

	SlideInAnimationListener(PhotoMatchView owner, View view) {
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
	}
}
