package com.dorvimex.app.ui.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 提示滑入结束后清除动画。
 */
class ResetShowAnimationListener implements Animation.AnimationListener {
	final ResetPasswordView owner;
	final View view;

	ResetShowAnimationListener(ResetPasswordView owner, View view) {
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
