package com.dorvimex.app.ui.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 提示滑入结束后清除动画。
 */
class PhoneShowAnimationListener implements Animation.AnimationListener {
	final PhoneRegisterView owner;
	final View view;

	PhoneShowAnimationListener(PhoneRegisterView owner, View view) {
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
