package com.dorvimex.app.ui.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 欢迎图标放大缩小结束后清除动画。
 */
class PlayScaleListener implements Animation.AnimationListener {
	final StartPageView owner;
	final View view;

	PlayScaleListener(StartPageView owner, View view) {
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
