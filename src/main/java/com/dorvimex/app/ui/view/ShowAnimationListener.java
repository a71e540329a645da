/*
 * Animation listener that only clears a finished slide-in or scale-in from its view and leaves
 * visibility unchanged.
 */
package com.dorvimex.app.ui.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 滑入或放大动画结束后清除动画（登录、注册、重置密码、启动页和匹配页共用）。
 */
class ShowAnimationListener implements Animation.AnimationListener {
	final View view;

	ShowAnimationListener(View view) {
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
		// Visibility must already be set before the animation starts, since nothing here changes
		// it.
		view.clearAnimation();
	}
}
