/*
 * Animation listener that, when a slide-out ends, clears the animation from its view and makes the
 * view INVISIBLE; start and repeat do nothing.
 */
package com.dorvimex.app.ui.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 滑出动画结束后隐藏视图（登录、注册和重置密码页共用）。
 */
class HideAnimationListener implements Animation.AnimationListener {
	final View view;

	HideAnimationListener(View view) {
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
		// fillAfter 为 false，结束后由这里把提示设为不可见
		view.clearAnimation();
		// INVISIBLE rather than GONE keeps the layout space, and it is the state the text watchers
		// check before showing a hint again.
		view.setVisibility(View.INVISIBLE);
	}
}
