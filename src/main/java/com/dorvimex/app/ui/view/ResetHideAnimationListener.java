package com.dorvimex.app.ui.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 提示滑出结束后隐藏提示。
 */
class ResetHideAnimationListener implements Animation.AnimationListener {
	final ResetPasswordView owner;
	final View view;

	ResetHideAnimationListener(ResetPasswordView owner, View view) {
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
		// fillAfter 为 false，结束后由这里把提示设为不可见
		view.clearAnimation();
		view.setVisibility(View.INVISIBLE);
	}
}
